/*
 * Callback given either the answer body of a request or an error marker string.
 */
package com.lorralix.atulmart.lib;

public interface ResponseInterface {

	public abstract void getResponse(String response);

}
