/*
 * Holds a game role's identity, level, server and account details, filled from positional Object
 * arrays by setSubmitRoleInfo, setLevelUp and setCreatRole and read back through getters. Each
 * setter ignores an array shorter than it needs, leaving the current values unchanged. Numeric
 * slots are converted to text and parsed, so a non-numeric value throws NumberFormatException
 * partway through, after the earlier fields have already been assigned. A null array throws
 * NullPointerException at the length check.
 */
package platform.sdk.model;

public class NPCRoleInfo {
    private String role_id;//角色Id 必传
    private String role_name;//角色名称 必传
    private int role_level;//角色等级 必传
    private String server_id;//服务器id 必传
    private String server_name;//服务器名称 必传
    private String role_club;//角色所属帮派
    private String role_balance;//账户余额，长整型
    private String acc_name;//平台账号中文名
    /**
     * Stays 0 until setSubmitRoleInfo supplies a value.
     */
    private int role_vip = 0;//角色帮会的vip等级
    private String role_creatRoleTime;//创建角色时间
    /**
     * Only setCreatRole assigns this field.
     */
    private String uid;//平台用户id 必传

    /**
     * 获取角色帮派名称
     * @return
     */
    public String getRoleClub() {
        return role_club;
    }

    /**
     * 获取平台账号中文名
     * @return
     */
    public String getAccName() {
        return acc_name;
    }

    /**
     * 获取角色帮会的vip等级
     * @return
     */
    public int getRoleVip() {
        return role_vip;
    }

    /**
     * 获取账户余额
     * @return
     */
    public String getBalance() {
        return role_balance;
    }

    /**
     * 获取创建角色时间
     * @return
     */
    public String getCreatRoleTime() {
        return role_creatRoleTime;
    }

    /**
     * 获取服务器ID
     * @return
     */
    public String getServerID() {
        return server_id;
    }

    /**
     * 获取角色ID
     * @return
     */
    public String getRoleId() {
        return role_id;
    }

    /**
     * 设置角色名称
     * @param roleName
     */
    public void setRoleName(String roleName) {
        role_name = roleName;
    }

    /**
     * 获取角色名称
     * @return
     */
    public String getRoleName() {
        return role_name;
    }

    /**
     * 获取角色等级
     * @return
     */
    public int getRoleLevel() {
        return role_level;
    }

    /**
     * 获取服务器名称
     * @return
     */
    public String getServerName() {
        return server_name;
    }

    /**
     * 设置提交角色数据
     * @param obj
     */
    public  void setSubmitRoleInfo(Object[] obj) {

        // Needs indices 0 to 10; a ten-element array is ignored entirely.
        if (obj.length < 11) return;
        role_id=String.valueOf(obj[0]);
        role_name=String.valueOf(obj[1]);
        // Concatenation turns any type into text, for example Integer 35 becomes "35" and parses
        // to 35, while "Lv5" would throw.
        String level = "" + obj[2];
        role_level=Integer.parseInt(level);
        server_id=String.valueOf(obj[3]);
        server_name=String.valueOf(obj[4]);
        role_club=String.valueOf(obj[5]);
        role_balance=String.valueOf(obj[7]);
        acc_name=String.valueOf(obj[8]);
        String vip = "" +obj[9];
        role_vip=Integer.parseInt(vip);
        role_creatRoleTime=String.valueOf(obj[10]);

    }

    /**
     * 设置角色等级
     * @param obj
     */
    public void setLevelUp(Object[] obj) {
        // Only index 0 is read, for example {"12"} sets the level to 12.
        if (obj.length < 1) return;
        String level = String.valueOf(obj[0]);
        role_level=Integer.parseInt(level);
    }

    /**
     * 角色创建信息
     * @param obj
     */
    public void setCreatRole(Object[] obj) {

        // Expects uid, role id, role name and server id in that order; other fields keep their
        // values.
        if (obj.length < 4) return;
        uid = String.valueOf(obj[0]);
        role_id=String.valueOf(obj[1]);
        role_name=String.valueOf(obj[2]);
        server_id=String.valueOf(obj[3]);

    }
}
