/*
 * Wraps a list of action codes and reports whether a given code is in it, matching strings
 * exactly.
 */
package com.solsarex.saas.util;

import java.util.List;

public class ActionHelper {
    private List<String> actions;
    private boolean isAction = false;

    public ActionHelper(List<String> actions){
        this.actions = actions;
    }

    public boolean isAction(String action){
        // Reset first, since the field keeps the previous answer.
        isAction = false;
        for (int i = 0; i<actions.size(); i++){
            if (actions.get(i).equals(action)){
                isAction =true;
            }
        }
        return isAction;
    }



}
