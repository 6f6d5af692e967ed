package com.lg.newbackend.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lg.newbackend.support.enums.Role;
import com.lg.newbackend.support.enums.Role2;
import com.lg.newbackend.support.utility.GsonParseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The roles of a sign-in answer, as the server spells them, decide what the app lets the user do:
 * parents are turned away, owners get the owner screens, teaching assistants cannot score.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRoleTest {

    private static AccountBean signIn(String json) throws Exception {
        return GsonParseUtil.parseBeanFromJson(json, AccountBean.class);
    }

    @Test
    public void serverRoleStringsMapToRoles() throws Exception {
        assertTrue(signIn("{\"role\":\"OWNER\"}").isOwner());
        assertEquals(Role.owner, signIn("{\"role\":\"MOWNER\"}").getRole());
        assertTrue(signIn("{\"role\":\"collaborator\"}").isTeacher());
        assertEquals(Role.parent, signIn("{\"role\":\"PARENT\"}").getRole());

        assertEquals(Role2.TEACHING_ASSISTANT, signIn("{\"role2\":\"teaching_assistant\"}").getRole2());
        assertEquals(Role2.AGENCY_OWNER, signIn("{\"role\":\"OWNER\"}").getRole2());
    }
}
