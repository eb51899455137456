// Stand-in for the host platform's API, which the host supplies at run time; not part of the plug-in.
package com.torneno.suiteapi.type.exceptions;

public class InvalidTypeException extends Exception {

	public InvalidTypeException(String message) {
		super(message);
	}
}
