package com.fenrarel.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;

import com.fenrarel.model.Mail;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static helpers that open the user's mail app with a prepared message, plus an HTML table builder
 * for mail bodies.
 */
public class MailUtil {
	
	// ------------------------------
	// Constants
	// ------------------------------

	private static final String TAG = "MailUtil";
	
	
	// ------------------------------
	// Public methods
	// ------------------------------
	
	/**
	 * Send email with a mail builder.
	 * 
	 * @param context
	 * @param recepient
	 * @param subject
	 * @param body
	 */
	public static void send(Context context, String recepient, String subject, String body){
		// No image is passed, so this mail never has an attachment.
		send(context , recepient, subject, body, null);
	}
	
	/**
	 * Send email with a mail builder. Sends the image and body together
	 * if image is not null.
	 * 
	 * @param context
	 * @param recepient
	 * @param subject
	 * @param body
	 * @param image
	 */
	public static void send(Context context, String recepient, String subject, String body, Bitmap image){
		Mail mail = new Mail.Builder()
			.setRecepient(recepient)
			.setSubject(subject)
			.setBody(body)
			.setImage(image)
			.build();
		
		send(context, mail);
	}
	
	
	/**
	 * Open an email app with the mail's recepient, subject, body and image filled in.
	 * 
	 * @param context
	 * @param mail
	 */
	public static void send(Context context, Mail mail){
		if(mail == null){
			BcUtil.log(TAG, "send() : Unable to send mail as mail object is null.");
		}else{
			// ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle mail
			// addresses.
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
			// A null recipient is concatenated as the text "null".
			emailIntent.setData(Uri.parse("mailto:" + mail.getRecepient()));
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, mail.getSubject());
			// The body is treated as HTML, so tags inside it are rendered rather than shown as
			// text.
			emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getHtml(mail.getBody())));
			
			Bitmap image = mail.getImage();
			if(image != null){ // If image is not null
				String fileName = "score.png";
				Uri uri = ScreenshotUtil.getFileUri(image, fileName);
				// When the file URI cannot be made, the mail still opens, just without the
				// attachment.
				if(uri != null){ // If the file uri is not null
					BcUtil.log(TAG, "send() : There's an image. Sending it in email.");
					emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
				}else{
					BcUtil.log(TAG, "send() : There's no image. Not sending it in email.");
				}
			}else{
				BcUtil.log(TAG, "send() : Image is null.");
			}
			// Throws ActivityNotFoundException if no installed app handles mailto.
			context.startActivity(emailIntent);
		}
	}
	
	// ------------------------------
	// Private methods
	// ------------------------------
	
	/**
	 * Turn formatted string to be html.
	 * 
	 * 
	 * @param textToDisplay
	 * @return
	 */
	private static String getHtml(String textToDisplay) {
		// A null body gives an empty paragraph instead of failing.
		String content = "";
		if(textToDisplay != null){
			content = textToDisplay;
		}
		return "<html><body><p>" + content + "</p></body></html>";
	}
	
	/**
	 * Get an html table. Currently doesn't support nesting 2-dimensional arrays.
	 * Entries are removed from the map as they are read.
	 * 
	 * 
	 * @param data : display text to value mapping
	 * 
	 * @return html table (currently does not support html table nesting)
	 */
	public static String getHtmlTable( ConcurrentHashMap<String, String> data){	
		// Example: {"Score" -> "10"} gives "<table><tr><td>Score</td><td>10</td></tr></table>".
		// Row order follows ConcurrentHashMap iteration, not insertion order.
		String content = "<table>";
		Iterator<Map.Entry<String, String>> iter = data.entrySet().iterator();
	    while (iter.hasNext()) {
	    	Map.Entry<String, String> pairs = iter.next();
	        content += "<tr><td>" + pairs.getKey() + "</td><td>" + pairs.getValue() + "</td></tr>";
	        // The caller's map is empty after this returns, so it cannot be reused for a second
	        // table.
	        iter.remove();
	    }
	    content += "</table>";
	    return content;
	}
	
}
