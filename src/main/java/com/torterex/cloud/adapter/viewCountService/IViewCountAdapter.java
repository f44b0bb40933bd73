/*
 * Contract for reading, registering and setting view counts and for fetching named top-view lists.
 * Every result is wrapped in a CloudResponse, and the write and bulk-read calls also declare
 * UnauthorizedException.
 */
package com.torterex.cloud.adapter.viewCountService;

import com.torterex.cloud.adapter.CloudResponse;
import com.torterex.cloud.adapter.viewCountService.model.CloudTopView;
import com.torterex.cloud.adapter.viewCountService.model.TopViewsName;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;

import java.util.List;
import java.util.Map;

public interface IViewCountAdapter {

	CloudResponse<Integer> getViewCount(String id);
	
	CloudResponse<Integer> registerView(String id, int percentViewed) throws UnauthorizedException;
	
	CloudResponse<Void> setCounter(String id, int count) throws UnauthorizedException;;
	
	CloudResponse<Map<String, Integer>> getViewCount(String[] ids) throws UnauthorizedException;
	
	CloudResponse<List<CloudTopView>> getTopViews(TopViewsName name);
}
