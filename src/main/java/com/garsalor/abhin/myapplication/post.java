/*
 * Plain data holder for one feed entry, either a job post or a broadcast message, read from
 * Firebase and displayed by postAdapter.
 */
package com.garsalor.abhin.myapplication;

public class post {

    private String username;
    /**
     * For entries whose type is not "post", postAdapter shows this text in the category view.
     */
    private String post;
    private String location;
    private String field;
    private String company;
    /**
     * The value "post" marks a job post with company, location, field and salary details; any
     * other value is shown as a message.
     */
    private String type;

    private String date;
    private String name;
    private String nodeId;
    private String photoUrl;
    private String minPack;
    private String workExp;
    private String filter;

    /**
     * The empty constructor lets Firebase's getValue build instances before filling the fields.
     */
    public post(){

    }

    /**
     * Argument order differs from field order: company comes before location, and post after
     * field, so callers must follow this signature.
     */
    public post(String name, String username, String company, String location, String field, String post, String type, String nodeId, String date, String photoUrl, String minPack, String workExp,String filter) {
        this.name = name;
        this.username = username;
        this.post = post;
        this.location = location;
        this.field = field;
        this.company = company;
        this.type = type;

        this.nodeId=nodeId;
        this.date=date;
        this.photoUrl=photoUrl;
        this.minPack=minPack;
        this.workExp=workExp;
        this.filter=filter;
    }

    public String getUsername() {
        return username;
    }

    public String getPost() {
        return post;
    }

    public String getLocation() {
        return location;
    }

    public String getField() {
        return field;
    }

    public String getCompany() {
        return company;
    }

    public String getnodeId(){
        return nodeId;
    }

    public String getType() {
        return type;
    }

    public String getDate() {return date;}

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getminPack() {
        return minPack;
    }

    public String getworkExp() {
        return workExp;
    }

    public String getName() {
        return name;
    }

    public String getFilter(){return  filter;}
}
