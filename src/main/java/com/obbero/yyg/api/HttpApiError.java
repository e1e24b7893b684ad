/*
 * Maps a message key from the server to display text.
 */
package com.obbero.yyg.api;

public interface HttpApiError {
	String translateErrorToCn(String errorEnMsg);
}
