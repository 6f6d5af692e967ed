/*
 * Declares keyword filtering over conversations, children and contact children. Each method takes
 * the search text and a full list, and returns a List of the same element type. Conversations take
 * the text as a CharSequence, the others as a String.
 */
package com.lg.newbackend.support.communication.model;

import com.lg.newbackend.bean.communication.ContactChildBean;
import com.lg.newbackend.bean.communication.NomalConversation;
import com.lg.newbackend.bean.student.ChildBean;

import java.util.List;

public interface SearchModel {
    List<NomalConversation> getAllSearchKeywordTips(CharSequence s, List<NomalConversation> conversations);

    List<ChildBean> getAllSearchKeywordTipsByChilBean(String s, List<ChildBean> listBeen);

    List<ContactChildBean> getAllSearchKeywordTipsByContactChildBean(String s, List<ContactChildBean> listBeen);
}
