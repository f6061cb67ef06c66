/*
 * Posts registration step 2, the basic profile, to the customer API. Its URL comes from
 * getApiRootUrl and is fixed when the object is built, so the session stored by the registration
 * must already be set by then. Otherwise empty cust_id, token and display_id values are sent. Only
 * the answer's envelope is read into the result.
 */
package com.mitalio.zhuoxinim.invokeitems.login;

import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;

import java.util.HashMap;

/**
 * Saves the new customer's basic profile (registration step 2; step 3, the business card, is
 * uploaded by AuthenticationActivity).
 */
public class PerfectInfoInvokeItem extends LoginApiInvokeItem {

	public PerfectInfoInvokeItem(String cust_name, String company_name, String job_name, String company_url,
			String cust_class, String email) {
		super(ZXIMConfiguration.getApiRootUrl() + "type=saveCustBaseInfo&method=eliteall.customer&step=2",
				new HashMap<String, String>());
		HashMap<String, String> params = GetRequestParams();
		params.put("cust_name", cust_name);
		params.put("company_name", company_name);
		params.put("job_name", job_name);
		params.put("company_url", company_url);
		params.put("cust_class", cust_class);
		params.put("email", email);
	}

	public class PerfectInfoInvokeItemResult extends Result {
	}

	public PerfectInfoInvokeItemResult getOutput() {
		return (PerfectInfoInvokeItemResult) GetResultObject();
	}

	@Override
	protected Result newResult() {
		return new PerfectInfoInvokeItemResult();
	}
}
