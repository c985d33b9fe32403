/*
 * Response with a status, a message and a list of options, each pairing an int value with a
 * display name.
 */
package com.dalribex.bjyx.model;

import java.util.List;

public class AccidentTypeBean {
    public int status;
    public String msg;
    public List<AccidentData> data;
    public static class AccidentData {
        public int displayValue;
        public String displayName;
    }
}
