package t2v.var;

/**
 * One name=value pair of a request to the server.
 */
public class SendParameter {
	public String paramName;
	public String paramValue;

	public SendParameter(String pParamName, String pParamValue) {
		paramName = pParamName;
		paramValue = pParamValue;
	}
}
