/*
 * Holds paging counters for a list result. The constructor starts every field at 1 through
 * initData. parse overwrites only the keys present in a JSON object, and copy takes all seven
 * fields from another page.
 */
package com.lanvafen.v8launcher.data;

import org.json.JSONObject;
import org.parceler.Parcel;

@Parcel
public class VSPage {

    public int row_total;
    public int row_start;
    public int page_size;
    public int page_total;
    public int page_previous;
    public int page;
    public int page_next;

    public VSPage() {
        initData();
    }

    /**
     * Copies the seven int fields by value, so later changes to either object do not affect the
     * other; a null page throws NullPointerException.
     */
    public void copy(VSPage page) {
        this.row_total = page.row_total;
        this.row_start = page.row_start;
        this.page_size = page.page_size;
        this.page_total = page.page_total;
        this.page_previous = page.page_previous;
        this.page = page.page;
        this.page_next = page.page_next;
    }

    public void initData() {
        this.row_total = 1;
        this.row_start = 1;
        this.page_size = 1;
        this.page_total = 1;
        this.page_previous = 1;
        this.page = 1;
        this.page_next = 1;
    }

    /**
     * A missing key leaves its field as it was, for example 1 after initData. A key with a
     * non-integer value makes getInt throw, and the exception is swallowed: fields parsed before
     * it keep their new values and the rest keep their old ones.
     */
    public void parse(JSONObject jo) {
        try {
            if (jo.has("row_total")) {
                row_total = jo.getInt("row_total");
            }

            if (jo.has("row_start")) {
                row_start = jo.getInt("row_start");
            }

            if (jo.has("page_size")) {
                page_size = jo.getInt("page_size");
            }


            if (jo.has("page_total")) {
                page_total = jo.getInt("page_total");
            }


            if (jo.has("page_previous")) {
                page_previous = jo.getInt("page_previous");
            }

            if (jo.has("page")) {
                page = jo.getInt("page");
            }

            if (jo.has("page_next")) {
                page_next = jo.getInt("page_next");
            }

        } catch (Exception e) {

        }
    }
}
