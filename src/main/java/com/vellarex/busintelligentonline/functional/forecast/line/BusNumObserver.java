/*
 * Keeps a static, process-wide toggle list of bus numbers. Committing a number adds it if absent
 * and removes it if present, so two commits cancel out.
 */
package com.vellarex.busintelligentonline.functional.forecast.line;

import java.util.ArrayList;

public class BusNumObserver {

    private static ArrayList<String> list = new ArrayList<>();

    public static void commitBusNum(String busNum){
        if(list.contains(busNum)){
            list.remove(busNum);
            return;
        }
        list.add(busNum);
    }


    public static void removeAll(){
        list.clear();
    }
    public static boolean isContains(String busNum){
        return list.contains(busNum);
    }

}
