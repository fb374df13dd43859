/*
 * Holds the string fields of one payment request in a mutable bean with a getter and a setter for
 * each field; nothing is validated, converted or derived, and each field stays null until its
 * setter is called.
 */
package rendavik.cs.com.rendavik.app;

public class CSPayParams {


    /**
     * The amount is kept as a String, so any number formatting or parsing is left to the code that
     * sets or reads it.
     */
    private String amount;
    private String event;
    private String extraInfo;
    private String gameLevel;
    private String gid;
    private String productName;
    /**
     * Stored independently of productName; neither value is computed from the other here, so a
     * caller that needs both must set both.
     */
    private String productNameNoCount;
    private String radio;
    private String role;
    private String roleId;
    private String roleName;
    /**
     * sid, gid and the role fields are all plain strings with no format checks, so empty or
     * malformed ids pass through unchanged.
     */
    private String sid;
    private String username;
    private String zoneName;


    /**
     * The no-argument constructor sets nothing, leaving all fourteen fields null.
     */
    public CSPayParams() {
        super();
    }
    public String getAmount() {
        return amount;
    }
    public String getEvent() {
        return event;
    }
    public String getExtraInfo() {
        return extraInfo;
    }
    public String getGameLevel() {
        return gameLevel;
    }
    public String getGid() {
        return gid;
    }
    public String getProductName() {
        return productName;
    }
    public String getProductNameNoCount() {
        return productNameNoCount;
    }
    public String getRadio() {
        return radio;
    }
    public String getRole() {
        return role;
    }
    public String getRoleId() {
        return roleId;
    }
    public String getRoleName() {
        return roleName;
    }
    public String getSid() {
        return sid;
    }
    public String getUsername() {
        return username;
    }
    public String getZoneName(){ return zoneName;}
    /**
     * Each setter stores the reference as given, null or empty included, and replaces any earlier
     * value.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public void setEvent(String event) {
        this.event = event;
    }
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
    public void setGameLevel(String gameLevel) {
        this.gameLevel = gameLevel;
    }
    public void setGid(String gid) {
        this.gid = gid;
    }
    public void setProductName(String productName) {
        this.productName = productName;
    }
    public void setProductNameNoCount(String productNameNoCount) {
        this.productNameNoCount = productNameNoCount;
    }
    public void setRadio(String radio) {
        this.radio = radio;
    }
    public void setRole(String role) {
        this.role = role;
    }
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
    public void setSid(String sid) {
        this.sid = sid;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public void setZoneName(String zoneName){this.zoneName=zoneName;}

}
