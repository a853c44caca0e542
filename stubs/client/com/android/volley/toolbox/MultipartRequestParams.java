// Small working replacement for the multipart request parameters that are not part of Volley:
// the text and file parts of a multipart/form-data request, in the order they were put.
package com.android.volley.toolbox;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class MultipartRequestParams {
    final Map<String, String> stringParams = new LinkedHashMap<String, String>();
    final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            stringParams.put(key, value);
        }
    }

    public void put(String key, File file) {
        if (key != null && file != null) {
            fileParams.put(key, file);
        }
    }
}
