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
     * @return the RuleID
     */
    public String getRuleID() {
        return RuleID;
    }

    /**
     * @return the RuleResult
     */
    public String getRuleResult() {
        return Result;
    }

    /**
     * @param RuleID the RuleID to set
     */
    public void setRuleID(String RuleID) {
        this.RuleID = RuleID;
    }

    /**
     * @param RuleResult the RuleResult to set
     */
    public void setRuleResult(String RuleResult) {
        this.Result = RuleResult;
    }

}
