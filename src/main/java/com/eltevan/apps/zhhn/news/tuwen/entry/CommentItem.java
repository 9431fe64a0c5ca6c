/*
 * Holds one top-level comment shown by CommentAdapter, keeping its replies both as the raw JSON
 * string and as parsed ChildComment objects. setList does the parsing: fastjson turns the string
 * into the list before both are stored, so after setList, getList and getChildComments describe
 * the same data. CommentAdapter updates islike and like_count in place after a like request.
 * isShowAllComment is a view flag that stays false until setShowAllComment is called.
 */
package com.eltevan.apps.zhhn.news.tuwen.entry;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentItem {
    String ab0302;
    String ab0601;
    String ab0602;
    String ab0603;
    String ab0604;
    String ab0605;
    String ac0126;
    String ac0133;
    String attestation;
    String attestationn;
    String grade;
    String graden;
    String islike;
    String like_count;
    String list;
    String recomm_count;
    String timesc;
    String upattestation;
    String upid;
    String upname;

    /**
     * Null until setList or setChildComments runs.
     */
    List<ChildComment> childComments = null;

    /**
     * Defaults to false; only setShowAllComment changes it.
     */
    boolean isShowAllComment = false;

    public void setShowAllComment(boolean showAllComment) {
        isShowAllComment = showAllComment;
    }

    public void setChildComments(List<ChildComment> childComments) {
        this.childComments = childComments;
    }

    public void setAb0302(String ab0302) {
        this.ab0302 = ab0302;
    }

    public void setAb0601(String ab0601) {
        this.ab0601 = ab0601;
    }

    /**
     * Ignores null or empty input and keeps at most the first 11 characters; for example, a
     * 15-character value is cut to 11.
     */
    public void setAb0602(String ab0602) {
        if (!TextUtils.isEmpty(ab0602)) {
            if (ab0602.length() > 11) {
                this.ab0602 = ab0602.substring(0,11);
            } else {
                this.ab0602 = ab0602;
            }
        }
    }

    public void setAb0603(String ab0603) {
        this.ab0603 = ab0603;
    }

    /**
     * Turns each <br> into a newline, then removes whitespace runs, tabs and carriage returns; for
     * example, "x y" becomes "xy". A null argument throws NullPointerException at replace.
     */
    public void setAb0604(String ab0604) {
        String strContents = ab0604;
        strContents = strContents.replace("<br>", "\n");
        Pattern p = Pattern.compile("\\s*|\t|\r");
        Matcher m = p.matcher(strContents);
        strContents = m.replaceAll("");
        this.ab0604 = strContents;
    }

    public void setAb0605(String ab0605) {
        this.ab0605 = ab0605;
    }

    public void setAc0126(String ac0126) {
        this.ac0126 = ac0126;
    }

    public void setAc0133(String ac0133) {
        this.ac0133 = ac0133;
    }

    public void setAttestation(String attestation) {
        this.attestation = attestation;
    }

    public void setAttestationn(String attestationn) {
        this.attestationn = attestationn;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGraden(String graden) {
        this.graden = graden;
    }

    /**
     * CommentAdapter treats only "1" as liked and writes back "0" or "1" after a like request.
     */
    public void setIslike(String islike) {
        this.islike = islike;
    }

    /**
     * CommentAdapter parses this with Integer.valueOf and writes back the result plus or minus
     * one, so it must hold a decimal integer string.
     */
    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    /**
     * Parses before storing, so if JSON.parseArray throws, neither childComments nor list changes.
     * fastjson fills each array element through the ChildComment setters, so reply names and text
     * are trimmed the same way.
     */
    public void setList(String list) {
        List<ChildComment> commentInfo = JSON.parseArray(list, ChildComment.class);
        setChildComments(commentInfo);
        this.list = list;
    }

    public void setRecomm_count(String recomm_count) {
        this.recomm_count = recomm_count;
    }

    public void setTimesc(String timesc) {
        this.timesc = timesc;
    }

    public void setUpattestation(String upattestation) {
        this.upattestation = upattestation;
    }

    public void setUpid(String upid) {
        this.upid = upid;
    }

    /**
     * Unlike ChildComment.setUpname, this stores the value without trimming it to 11 characters.
     */
    public void setUpname(String upname) {
        this.upname = upname;
    }

    public String getAb0302() {
        return ab0302;
    }

    public String getAb0601() {
        return ab0601;
    }

    public String getAb0602() {
        return ab0602;
    }

    public String getAb0603() {
        return ab0603;
    }

    public String getAb0604() {
        return ab0604;
    }

    public String getAb0605() {
        return ab0605;
    }

    public String getAc0126() {
        return ac0126;
    }

    public String getAc0133() {
        return ac0133;
    }

    public String getAttestation() {
        return attestation;
    }

    public String getAttestationn() {
        return attestationn;
    }

    public String getGrade() {
        return grade;
    }

    public String getGraden() {
        return graden;
    }

    public String getIslike() {
        return islike;
    }

    public String getLike_count() {
        return like_count;
    }

    public String getList() {
        return list;
    }

    /**
     * Returns the field itself, so changes made through the returned list show in this item.
     */
    public List<ChildComment> getChildComments() {
        return childComments;
    }

    public String getRecomm_count() {
        return recomm_count;
    }

    public String getTimesc() {
        return timesc;
    }

    public String getUpattestation() {
        return upattestation;
    }

    public String getUpid() {
        return upid;
    }

    public String getUpname() {
        return upname;
    }

    public boolean isShowAllComment() {
        return isShowAllComment;
    }
}
