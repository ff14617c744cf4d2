/*
 * Adds nothing to BaseResult, so only the result code and message are kept.
 */
package com.chat.zeda.result;

public class DataResult extends BaseResult {
}
