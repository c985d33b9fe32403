/*
 * Serializable response with a status, an info string, an explanation link string, a total amount
 * and a list of log entries.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;
import java.util.List;

public class MyBabyMoneyModel implements Serializable {
    public int status;
    public String info;
    public String coin_explain_url;
    public String total_amount;
    public List<Logs> logs;

    public class Logs implements Serializable {
        public String title;
        public String amount;
        public int sellte_type;
        public String create_time;
    }
}
