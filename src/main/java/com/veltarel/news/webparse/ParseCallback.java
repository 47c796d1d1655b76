/*
 * Receives PageParser's title-and-content list, or an error message.
 */
package com.veltarel.news.webparse;

import java.util.List;

public interface ParseCallback {
    public void onSuccess(List<String> result);
    public void onFailure(String error);
}
