/*
 * Holds one reply inside a comment. fastjson fills it through its setters when CommentItem.setList
 * parses the list JSON, and plain getters read it back. Most setters store the value as given.
 * setAb0602 and setUpname ignore null or empty input and keep at most 11 characters, and setAb0604
 * turns each <br> into a newline and then strips whitespace from the text.
 */
package com.eltevan.apps.zhhn.news.tuwen.entry;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChildComment {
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
    String recomm_count;
    String timesc;
    String upattestation;
    String upclassid;
    String upid;
    String upname;

    public void setAb0302(String ab0302) {
        this.ab0302 = ab0302;
    }

    public void setAb0601(String ab0601) {
        this.ab0601 = ab0601;
    }

    /**
     * Null or empty input is ignored, leaving the previous value (null on a new object). Longer
     * input is cut to its first 11 UTF-16 chars, so a 16-character value keeps characters 0 to 10.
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
     * Each "<br>" is replaced first, then the regex deletes whitespace runs plus tabs and carriage
     * returns; for example, "a b" followed by a tab and "c" becomes "abc". The input must be
     * non-null, because replace is called on it directly.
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

    public void setIslike(String islike) {
        this.islike = islike;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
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

    public void setUpclassid(String upclassid) {
        this.upclassid = upclassid;
    }

    public void setUpid(String upid) {
        this.upid = upid;
    }

    /**
     * Same rule as setAb0602: null or empty input is ignored, and anything over 11 characters is
     * truncated to 11.
     */
    public void setUpname(String upname) {
        if (!TextUtils.isEmpty(upname)) {
            if (upname.length() > 11) {
                this.upname = upname.substring(0,11);
            } else {
                this.upname = upname;
            }
        }
    }

    public String getAb0302() {
        return ab0302;
    }

    public String getAb0601() {
        return ab0601;
    }

    /**
     * Returns the trimmed value, or null if only empty values were ever set.
     */
    public String getAb0602() {
        return ab0602;
    }

    public String getAb0603() {
        return ab0603;
    }

    /**
     * Null until setAb0604 runs; after that it holds no ASCII whitespace.
     */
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

    public String getRecomm_count() {
        return recomm_count;
    }

    public String getTimesc() {
        return timesc;
    }

    public String getUpattestation() {
        return upattestation;
    }

    public String getUpclassid() {
        return upclassid;
    }

    public String getUpid() {
        return upid;
    }

    /**
     * Returns the trimmed value, or null if only empty values were ever set.
     */
    public String getUpname() {
        return upname;
    }
}
