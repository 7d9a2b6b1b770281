// Stand-in for the in-app billing helper's purchase: a product and its developer payload.
package in.app.billing;

public class Purchase {

	private final String sku;
	private final String developerPayload;

	public Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
