package com.hs.yjseller.payapi.ali;

/**
 * The reply of the Alipay SDK's pay call, which reads
 * "resultStatus={9000};memo={...};result={...}": each part is taken from between its braces.
 * A missing part stays null.
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null || rawResult.length() == 0) {
			return;
		}
		String[] resultParams = rawResult.split(";");
		for (String resultParam : resultParams) {
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = getValue(resultParam, "resultStatus");
			}
			if (resultParam.startsWith("result={")) {
				result = getValue(resultParam, "result");
			}
			if (resultParam.startsWith("memo={")) {
				memo = getValue(resultParam, "memo");
			}
		}
	}

	/**
	 * For "key={value}" gives "value".
	 */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		if (!content.startsWith(prefix) || !content.endsWith("}")) {
			return null;
		}
		return content.substring(prefix.length(), content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
