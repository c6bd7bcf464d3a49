/*
 * Plain holder for one staff record: login name, position, phone numbers, photo, and role ids and
 * names, all as Strings.
 */
package com.alleto.plateformwoker.Bean;

public class MeshingServerBean {

    public String id;
    public String name;
    public String loginName;
    public String position;
    public String operatingDuty;
    public String phone;
    public String mobile;
    public String remarks;
    public String photo;
    public String roleIds;
    public String roleNames;
}
