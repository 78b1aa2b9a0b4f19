package com.telbelia.adapter;

/** Type of LoveNurseActivity's unused msgAdapter field; nothing builds it. */
public class CommentPageMsgAdapter {
}
