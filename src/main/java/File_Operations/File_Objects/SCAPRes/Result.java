package File_Operations.File_Objects.SCAPRes;

/**
 * Holds one rule outcome as two plain strings, with no check for null or format on either value.
 */
public class Result {

    public Result(String Result, String RuleID) {
        this.Result = Result;
        this.RuleID = RuleID;
    }

    private String Result;

    private String RuleID;

    /**
     * @return the RuleVersion
     */
    public String getRuleVersion() {
        // The RuleVersion accessors read and write RuleID; this class keeps no separate version
        // value.
        return RuleID;
    }

    /**
     * @return the RuleResult
     */
    public String getRuleResult() {
        return Result;
    }

    /**
     * @param RuleVersion the RuleVersion to set
     */
    public void setRuleVersion(String RuleVersion) {
        this.RuleID = RuleVersion;
    }

    /**
     * @param RuleResult the RuleResult to set
     */
    public void setRuleResult(String RuleResult) {
        this.Result = RuleResult;
    }

}
