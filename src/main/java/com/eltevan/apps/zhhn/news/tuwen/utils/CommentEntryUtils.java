/*
 * Plain holder that carries the context of a comment or reply being written: the news id, a
 * position, a hint text, and optionally the parent comment and the child comment it concerns. It
 * has only getters and setters, with no checks. Both comment references start as null until they
 * are set.
 */
package com.eltevan.apps.zhhn.news.tuwen.utils;

import com.eltevan.apps.zhhn.news.tuwen.entry.ChildComment;
import com.eltevan.apps.zhhn.news.tuwen.entry.CommentItem;

/**
 * 评论实体 储存父与子类评论一级 二级评论中使用
 */

public class CommentEntryUtils {
    /**
     * Fields are package-visible and can be set directly as well as through the setters.
     */
    String newsId;
    int postion;
    String hint;
    CommentItem commentPraent = null;
    ChildComment childComment = null;

    public String getNewsId() {
        return newsId;
    }

    public int getPostion() {
        return postion;
    }

    public String getHint() {
        return hint;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public CommentItem getCommentPraent() {
        return commentPraent;
    }

    public ChildComment getChildComment() {
        return childComment;
    }

    public void setCommentPraent(CommentItem commentPraent) {
        this.commentPraent = commentPraent;
    }

    public void setChildComment(ChildComment childComment) {
        this.childComment = childComment;
    }
}
