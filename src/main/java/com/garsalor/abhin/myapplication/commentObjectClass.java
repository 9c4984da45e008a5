/*
 * Holds one comment with a no-argument constructor and getters, the shape the database's value
 * mapping uses. postId and commentId locate the entry under "comments", and authorId decides
 * whether its delete button is shown.
 */
package com.garsalor.abhin.myapplication;

public class commentObjectClass {

    private String username, comment, date, emailId, commentId, postId, authorId;

    public commentObjectClass() {
    }

    /**
     * The argument order starts with emailId and differs from the field declaration. Since every
     * argument is a String, callers must follow this order exactly.
     */
    public commentObjectClass(String emailId, String username, String comment, String date, String commentId, String postId, String authorId) {
        this.emailId = emailId;
        this.username = username;
        this.comment = comment;
        this.date = date;
        this.commentId = commentId;
        this.postId = postId;
        this.authorId = authorId;
    }

    public String getUsername() {
        return username;
    }

    public String getComment() {
        return comment;
    }

    public String getDate() {
        return date;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getPostId() {
        return postId;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getAuthorId(){
        return authorId;
    }
}
