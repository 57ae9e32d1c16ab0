/*
 * Declares no fields or methods, so an instance carries no request data.
 */
package com.selneria.model.requests;

public class FileListRequest
{
}
