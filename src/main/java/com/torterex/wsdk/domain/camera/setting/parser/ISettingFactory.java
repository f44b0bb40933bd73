package com.torterex.wsdk.domain.camera.setting.parser;

import com.torterex.wsdk.domain.camera.setting.model.GpCommand;
import com.torterex.wsdk.domain.camera.setting.model.WidgetType;

/**
 * Provides an abstract method of creating WSDK models
 */
public interface ISettingFactory<TSettingCategory, TSetting, TOption> {

	public TSettingCategory createSettingCategory(String id, String label);

	/**
	 * url is the setting's url. The setting's data type is not given here; it is set later through
	 * setType.
	 */
	public TSetting createSetting(String id, String url, String displayName);

	/**
	 * The option belongs to the given setting; optionValue is the number paired with optionName.
	 */
	public TOption createOption(TSetting setting, int optionValue, String optionName);


	/**
	 * @param type
	 *            the type of this setting's data
	 */
	public void setType(TSetting setting, String type);
	
	public void setDisplayName(TSetting setting, String displayName);

	/**
	 * Creates a command from an id, name and type
	 */
	public GpCommand createCommand(String id, String name, WidgetType commandType);
}
