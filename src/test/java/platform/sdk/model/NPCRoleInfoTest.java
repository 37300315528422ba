/*
 * Checks that NPCRoleInfo's setters copy fields by position from Object arrays, and that an array
 * too short for a setter leaves every field as it was; fields joins all ten getters with commas,
 * so each assertion checks the whole object in one string.
 */
package platform.sdk.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NPCRoleInfoTest {
    private static String fields(NPCRoleInfo r) {
        return r.getRoleId() + "," + r.getRoleName() + "," + r.getRoleLevel() + "," + r.getServerID() + ","
                + r.getServerName() + "," + r.getRoleClub() + "," + r.getBalance() + "," + r.getAccName() + ","
                + r.getRoleVip() + "," + r.getCreatRoleTime();
    }

    @Test
    public void settersFillFromTheScriptArraysAndSkipShortOnes() {
        NPCRoleInfo role = new NPCRoleInfo();
        // Element 6 is not in the expected string, so balance comes from element 7 (100).
        role.setSubmitRoleInfo(new Object[]{"r1", "Ann", 12, "s1", "One", "club", "unused", 100, "acc", "2", "t0"});
        assertEquals("r1,Ann,12,s1,One,club,100,acc,2,t0", fields(role));

        role.setSubmitRoleInfo(new Object[]{"r2", "Bob", 1});
        role.setLevelUp(new Object[0]);
        role.setCreatRole(new Object[]{"u", "r3", "Cid"});
        // The three-element, empty and three-element arrays above all changed nothing.
        assertEquals("r1,Ann,12,s1,One,club,100,acc,2,t0", fields(role));

        role.setLevelUp(new Object[]{"13"});
        role.setCreatRole(new Object[]{"u", "r3", "Cid", "s3"});
        // Four elements are enough for setCreatRole: its elements 1 to 3 give role id, name and
        // server id, and the level comes from setLevelUp.
        assertEquals("r3,Cid,13,s3,One,club,100,acc,2,t0", fields(role));
    }
}
