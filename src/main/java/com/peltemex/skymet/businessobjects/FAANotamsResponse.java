/*
 * Holds a response string, an update time and a Notam list; the constructor starts the list empty
 * and getNotams returns that same list.
 */
package com.peltemex.skymet.businessobjects;

import java.util.ArrayList;

public class FAANotamsResponse {


    public String responseString = "";
    public String updateTime = "";

    public ArrayList<Notam> notamsList;

    public FAANotamsResponse() {
        notamsList = new ArrayList<Notam>();
    }


    public ArrayList<Notam> getNotams() {
        return notamsList;
    }


}
