// Stand-in for the billing helper's result: 0 is success; the helper's own errors are negative, such as
// -1005, cancelled by the user.
package in.app.billing;

public class IabResult {
	private final int response;

	public IabResult(int response) {
		this.response = response;
	}

	public int getResponse() {
		return response;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
