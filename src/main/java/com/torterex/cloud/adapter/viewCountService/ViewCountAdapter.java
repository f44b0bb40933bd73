/*
 * Adapts the ViewCountService REST client into CloudResponse results. Each public method calls the
 * service and maps the reply into a value, map or sorted list. It catches any RetrofitError and
 * returns it as a failed CloudResponse instead of letting it escape. Bulk lookups are split into
 * batches of at most MAX_BATCH_REQUEST_SET ids, each fetched by getViewCountSubset and merged into
 * one map. The service is either injected or built from an access token.
 */
package com.torterex.cloud.adapter.viewCountService;

import android.text.TextUtils;

import com.torterex.cloud.adapter.CloudResponse;
import com.torterex.cloud.adapter.viewCountService.model.CloudTopView;
import com.torterex.cloud.adapter.viewCountService.model.TopViewsName;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;
import com.torterex.cloud.proxy.ViewCountService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;

public class ViewCountAdapter implements IViewCountAdapter {

	@SuppressWarnings("unused")
	public static final String TAG = ViewCountAdapter.class.getSimpleName();

	private final ViewCountService mViewCountService;

	/**
	 * Upper bound on the number of ids in each comma-joined request made by
	 * getViewCount(String[]).
	 */
	private static final int MAX_BATCH_REQUEST_SET = 100;

	public ViewCountAdapter(final ViewCountService viewCountService) {
		mViewCountService = viewCountService;
	}

	public ViewCountAdapter(final String accessToken) {
		mViewCountService = new ViewCountService.RestClient(accessToken).getService();
	}

	@Override
	public CloudResponse<Integer> getViewCount(final String id) {
		CloudResponse<Integer> resp;

		try {
			ViewCountService.GetViewCountForIdResponse serviceResp = mViewCountService
					.getViewCountForId(id);
			resp = new CloudResponse<Integer>(serviceResp.count);

		} catch (RetrofitError e) {
			resp = CloudResponse.<Integer> newFailInstance(e);
		}

		return resp;
	}

	@Override
	public CloudResponse<Integer> registerView(final String id,
			final int percentViewed) throws UnauthorizedException {
		CloudResponse<Integer> resp;

		try {
			ViewCountService.RegisterViewRequest registerViewRequest = new ViewCountService.RegisterViewRequest();
			// The request carries the percentage as text, so 75 is sent as "75".
			registerViewRequest.percent = String.valueOf(percentViewed);

			ViewCountService.GetViewCountForIdResponse serviceResp = mViewCountService
					.registerView(id, registerViewRequest);
			resp = new CloudResponse<Integer>(serviceResp.count);

		} catch (RetrofitError e) {
			resp = CloudResponse.<Integer> newFailInstance(e);
		}

		return resp;
	}

	@Override
	public CloudResponse<Void> setCounter(final String id, final int amount)
			throws UnauthorizedException {
		CloudResponse resp;

		try {
			ViewCountService.SetCounterRequest request = new ViewCountService.SetCounterRequest();
			request.count = amount;

			resp = new CloudResponse<>(mViewCountService.setCounter(id, request));

		} catch (RetrofitError e) {
			resp = CloudResponse.<Void> newFailInstance(e);
		}

		return resp;
	}

	@Override
	public CloudResponse<Map<String, Integer>> getViewCount(final String[] ids)
			throws UnauthorizedException {
		CloudResponse<Map<String, Integer>> resp;

		try {
			// Starts empty, so an empty ids array returns a successful empty map without making
			// any request.
			Map<String, Integer> resultSet = new HashMap<String, Integer>(0);

			for (int i = 0; i < ids.length; i += MAX_BATCH_REQUEST_SET) {
				// Example: 250 ids give the ranges 0-100, 100-200 and 200-250, which means three
				// service calls. A RetrofitError in any batch skips the remaining batches and
				// discards counts already merged, giving a failed response.
				int endIndex = Math.min(i + MAX_BATCH_REQUEST_SET, ids.length);
				Map<String, Integer> subSet = getViewCountSubset(ids, i,
						endIndex);
				// An id that appears in more than one batch keeps the count from the later batch.
				resultSet.putAll(subSet);
			}

			resp = new CloudResponse<Map<String, Integer>>(resultSet);

		} catch (RetrofitError e) {
			resp = CloudResponse.<Map<String, Integer>> newFailInstance(e);
		}

		return resp;
	}

	/**
	 * RetrofitError is left to propagate so the caller can turn it into a failure for the whole
	 * lookup.
	 */
	private Map<String, Integer> getViewCountSubset(final String[] ids,
			int start, int endExcluded) throws RetrofitError,
			UnauthorizedException {

		// Copies only the range [start, endExcluded) and joins it with commas, e.g. {"a","b"}
		// becomes "a,b".
		String batch = TextUtils.join(",", Arrays.copyOfRange(ids, start,
				endExcluded));

		ViewCountService.GetViewCountForIdsResponse serviceResp = mViewCountService
				.getViewCountForIds(batch);
		Map<String, Integer> resultSet = new HashMap<String, Integer>(
				serviceResp.viewcounts.length);

		for (ViewCountService.GetViewCountForIdsResponse.ViewCountObject viewcount : serviceResp.viewcounts) {
			resultSet.put(viewcount.id, viewcount.count);
		}

		return resultSet;
	}

	@Override
	public CloudResponse<List<CloudTopView>> getTopViews(final TopViewsName name) {
		CloudResponse<List<CloudTopView>> resp;

		try {
			ViewCountService.GetTopViewsResponse serviceResp = mViewCountService
					.getTopViewsForName(name.toString());
			List<CloudTopView> list = new ArrayList<CloudTopView>(
					serviceResp.top_views.length);

			for (ViewCountService.GetTopViewsResponse.TopViewsObject obj : serviceResp.top_views) {
				list.add(CloudTopView.createTopView(obj));
			}

			// Reorders entries by CloudTopView's natural ordering instead of keeping the server's
			// order.
			Collections.sort(list);
			resp = new CloudResponse<List<CloudTopView>>(list);

		} catch (RetrofitError e) {
			resp = CloudResponse.<List<CloudTopView>> newFailInstance(e);
		}

		return resp;
	}

}
