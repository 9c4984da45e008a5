/*
 * Plain data holder for a user profile with eight text fields, set through the full constructor
 * and read through getters.
 */
package com.garsalor.abhin.myapplication;

public class profile {

    /**
     * The eight fields are package-private, so classes in this package can also read them
     * directly.
     */
    String name,emailId,company,jobProfile,phone,photo,degree,college;

    /**
     * The empty constructor lets Firebase's getValue create an instance.
     */
    public profile(){

    }

    public profile(String name, String emailId, String company, String jobProfile, String phone, String photo, String degree, String college) {
        this.name = name;
        this.emailId = emailId;
        this.company = company;
        this.jobProfile = jobProfile;
        this.phone = phone;
        this.photo = photo;
        this.degree = degree;
        this.college = college;
    }

    public String getName() {
        return name;
    }

    public String getEmailId(){ return emailId; }

    public String getCompany() {
        return company;
    }

    public String getJobProfile() {
        return jobProfile;
    }

    public String getPhone(){return phone;}

    public String getPhoto() {
        return photo;
    }

    public String getDegree() {
        return degree;
    }

    public String getCollege() {
        return college;
    }
}
