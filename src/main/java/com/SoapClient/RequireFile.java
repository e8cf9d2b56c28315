/*
 * Holds a file entry as strings, all starting empty; id and md5 are private.
 */
package com.SoapClient;

class RequireFile {
	public String type = "";
	public String path = "";
	private String id = "";
	public String size = "";
	private String md5 = "";

	public RequireFile() {}
}
