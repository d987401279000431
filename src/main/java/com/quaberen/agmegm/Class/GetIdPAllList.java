/*
 * Holds one identity-provider node record, with string fields defaulting to empty, a list of
 * supported URL types and an agent flag.
 */
package com.quaberen.agmegm.Class;

import java.util.ArrayList;

public class GetIdPAllList {

    public String node_id = "";
    public String node_name = "";
    public String max_ial = "";
    public String max_aal = "";
    public  ArrayList<String> supported_request_message_data_url_type_list = new ArrayList<>();
    public boolean agent = false;


    /**
     * Fields of the JSON object held in node_name; the adapter parses them to get the row label
     * and logo file name.
     */
    public class nodename
    {

        public String industry_code = "";
        public String company_code = "";
        public String marketing_name_th = "";
        public String marketing_name_en = "";
        public String proxy_or_subsidiary_name_th = "";
        public String proxy_or_subsidiary_name_en = "";
        public String role = "";
        public String running = "";
    }
}
