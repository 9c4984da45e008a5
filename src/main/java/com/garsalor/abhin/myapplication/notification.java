/*
 * Holds one notification entry: who acted (displayName), when (dateValue), which post (nodeId) and
 * comment, and the company. It has a no-argument constructor and getters for the database's value
 * mapping.
 */
package com.garsalor.abhin.myapplication;

public class notification {

    private String displayName, dateValue, commentId, nodeId, company;

    public notification(){

    }

    /**
     * nodeId comes before commentId here, unlike the field order. Since every argument is a
     * String, swapped arguments would still compile.
     */
    public notification(String displayName, String dateValue,String nodeId ,String commentId, String company){
        this.displayName = displayName;
        this.dateValue = dateValue;
        this.nodeId = nodeId;
        this.commentId = commentId;
        this.company = company;
    }

    public String getDisplayName(){
        return displayName;
    }

    public String getDateValue(){
        return dateValue;
    }

    public String getCommentId(){
        return commentId;
    }

    public String getNodeId(){
        return nodeId;
    }

    public String getCompany(){
        return company;
    }
}
