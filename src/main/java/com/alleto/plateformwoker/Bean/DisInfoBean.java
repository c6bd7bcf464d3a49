/*
 * Adds only getters to DiabledinfoBean. Each returns the inherited field of the same name with the
 * underscore dropped from the method name, so getO10A returns O10_A and getG30B returns G30_B. No
 * field is declared here, so a new value needs its field in DiabledinfoBean before a getter can be
 * added.
 */
package com.alleto.plateformwoker.Bean;

/**
 * One year's survey record of the whole-life screen: the fields (and JSON keys such as "G205",
 * "O10_A") of DiabledinfoBean, with getters.
 */
public class DisInfoBean extends DiabledinfoBean {

    public String getG205() { return G205; }

    public String getG36() { return G36; }

    public String getO4() { return O4; }

    public String getO5() { return O5; }

    public String getO22() { return O22; }

    public String getO6() { return O6; }

    public String getO7() { return O7; }

    public String getO10A() { return O10_A; }

    public String getO10B() { return O10_B; }

    public String getO10C() { return O10_C; }

    public String getO10D() { return O10_D; }

    public String getO11A() { return O11_A; }

    public String getO11B() { return O11_B; }

    public String getO11C() { return O11_C; }

    public String getO12A() { return O12_A; }

    public String getO12B() { return O12_B; }

    public String getG30A() { return G30_A; }

    public String getG30B() { return G30_B; }

    public String getG38A() { return G38_A; }

    public String getG38B() { return G38_B; }

    public String getO13A() { return O13_A; }

    public String getO13B() { return O13_B; }
}
