/*
 * Holds an office's address, two phone numbers, handling time, coordinates and street name, each
 * starting as an empty string.
 */
package com.alleto.plateformwoker.Bean;

public class WorkBodyBean {


    public String address="";
    public String complaintTel="";
    public String consultingTel="";
    public String id="";
    public String handleTime = "";
    public String latitude="";
    public String longitude="";
    public String streetName="";



}
