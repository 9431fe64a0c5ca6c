/*
 * Bundles a comment's content with its commentator and receiver users in public fields that the
 * constructor sets and callers may later overwrite.
 */
package com.eltevan.apps.zhhn.entry;

public class Comment {
	public User mCommentator;
	public User mReceiver;
	public CommentContent mCommentContent;
	
	public Comment(User commentator, CommentContent content, User receiver){
		mCommentContent = null;
		
		mCommentator = commentator;
		mCommentContent = content;
		mReceiver = receiver;
	}
}
