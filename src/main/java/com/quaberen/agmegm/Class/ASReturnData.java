/*
 * Describes the shape of a returned customer verification payload. The outer fields carry the
 * source node, service id, signature, signing method, salt and a data string. The nested classes
 * lay out a customer record: English and Thai names, contact details, occupation, office, ID-card
 * and contact addresses, the card identifier and biometric data. data is typed as String rather
 * than Data, so nothing in this class links the two.
 */
package com.quaberen.agmegm.Class;

public class ASReturnData {
    /**
     * Groups every section of the record. The dates cust_created_date and birth_date are plain
     * strings, and no format is enforced here.
     */
    public class Data
    {
        /**
         * The nested classes are non-static inner classes, so creating one directly needs an
         * enclosing ASReturnData instance.
         */
        public CustomerInfoEn customer_info_en;
        public CustomerInfoTh customer_info_th;
        public CustomerContact customer_contact;
        public CustomerOccupation customer_occupation;
        public OfficeAddress office_address;
        public CustomerAddressIdCard customer_address_id_card;
        public CustomerAddressContact customer_address_contact;
        public Identifier identifier;
        public String cust_created_date;
        public String birth_date;
        public CustomerBiometric customer_biometric;
    }

    public class CustomerInfoEn
    {
        public String en_full_name;
        public String en_title;
        public String en_first_name;
        public String en_middle_name;
        public String en_last_name;
    }

    public class CustomerInfoTh
    {
        public String thai_full_name;
        public String thai_title;
        public String thai_first_name;
        public String thai_middle_name;
        public String thai_last_name;
    }

    public class CustomerContact
    {
        public String marital_status;
        public String email_addr;
        public String gender;
        public String nationality;
        public String non_iso_nationality_description;
        public String mobile_tel_no;
        public String home_tel_no_ext;
        public String income;
        public String home_tel_no;
    }

    public class CustomerOccupation
    {
        public String occupation_code;
        public String office_name;
        public String idp_specific_occupation_desc;
    }
    
    /**
     * The office, ID-card and contact address classes share one pattern: zipcode, province, two
     * street lines, full address, subdistrict, district and country.
     */
    public class OfficeAddress
    {
        public String office_address_zipcode;
        public String office_full_address;
        public String office_address_province;
        public String office_street_address1;
        public String office_street_address2;
        public String office_address_subdistrict;
        public String office_address_district;
        public String office_address_country;
    }

    public class CustomerAddressIdCard
    {
        public String id_card_address_zipcode;
        public String id_card_address_province;
        public String id_card_street_address1;
        public String id_card_address_full;
        public String id_card_address_subdistrict;
        public String id_card_street_address2;
        public String id_card_address_district;
        public String id_card_address_country;
    }

    public class CustomerAddressContact
    {
        public String contact_address_zipcode;
        public String contact_address_province;
        public String contact_street_address1;
        public String contact_address_full;
        public String contact_address_subdistrict;
        public String contact_street_address2;
        public String contact_address_district;
        public String contact_address_country;
    }

    /**
     * Issue and expiry dates are kept as raw strings and are not parsed or compared here.
     */
    public class Identifier
    {
        public String card_issuing_country;
        public String card_expiry_date;
        public String card_number;
        public String card_issue_date;
        public String card_type;
    }

    /**
     * The biometric payload is a string; its type and format are also strings, and this class
     * fixes no encoding.
     */
    public class CustomerBiometric
    {
        public String biometric_data;
        public String biometric_type;
        public String biometric_format;
    }


    /**
     * The outer fields start as empty strings, so an unset value reads as "" instead of null. The
     * nested classes have no defaults, so their fields stay null until assigned.
     */
    public String source_node_id = "";
    public String service_id = "";
    public String source_signature = "";
    public String signature_sign_method = "";
    public String data_salt = "";
    public String data = "";
}
