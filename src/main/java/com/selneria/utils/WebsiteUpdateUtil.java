/*
 * Parses a JSON file-list response into its page list. It returns null when the parser yields no
 * response object.
 */
package com.selneria.utils;

import com.zentedor.webservicehelper.WebServiceHelper;
import com.selneria.model.response.FileListResponse;
import com.selneria.model.response.db.Page;

import java.util.List;

public class WebsiteUpdateUtil {
	
	public static List<Page> parsePages(String responseJson) {
		FileListResponse response = (FileListResponse) WebServiceHelper.getInstance().parseRequest(responseJson,
				FileListResponse.class);

		if (response == null) {
			return null;
		}
		
		return response.getPages();
	}
}
