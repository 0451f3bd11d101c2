/*
 * Callback through which the currency tasks deliver their result.
 */
package com.torravan.converter;

public interface IAsyncTaskCompletedListner<T> {
	void onTaskComplete(T result);
}
