package com.torterex.wsdk;

public final class R {
    public static final class bool {
        public static final int is_landscape = 0x7f0e0000;
    }
    public static final class dimen {
        public static final int textsize_medium = 0x7f09020e;
    }
    public static final class id {
        public static final int empty = 0x7f0b000a;
        public static final int grid = 0x7f0b000b;
        public static final int gridContainer = 0x7f0b000c;
        public static final int progressContainer = 0x7f0b000f;
        public static final int progress_bar = 0x7f0b00d0;
        public static final int progress_starting_preview = 0x7f0b00cf;
        public static final int stub_live_stream = 0x7f0b00ce;
        public static final int surface_preview = 0x7f0b00cd;
        public static final int txt_camera_busy = 0x7f0b00d2;
        public static final int txt_camera_off = 0x7f0b00d1;
        public static final int txt_preview_not_supported = 0x7f0b00d3;
        public static final int txt_preview_not_supported_playback = 0x7f0b00d6;
        public static final int txt_preview_not_supported_settings = 0x7f0b00d5;
        public static final int txt_wifi_not_attached = 0x7f0b00d4;
    }
    public static final class layout {
        public static final int include_cam_preview_surface = 0x7f040035;
        public static final int include_live_stream_view = 0x7f040036;
        public static final int include_live_stream_view_v20 = 0x7f040037;
        public static final int include_preview_window = 0x7f040038;
        public static final int include_preview_window_text_view = 0x7f040039;
        public static final int layout_live_preview_window = 0x7f040040;
    }
    public static final class raw {
        public static final int filters_hd2 = 0x7f070000;
        public static final int filters_indo_bawa = 0x7f070001;
        public static final int filters_indo_bawa_phase2 = 0x7f070002;
        public static final int filters_indo_uluwatu = 0x7f070003;
        public static final int filters_mav_blacks = 0x7f070004;
        public static final int filters_mav_shores = 0x7f070005;
        public static final int filters_mav_todos = 0x7f070006;
        public static final int hd3_21_2_1_settings = 0x7f070007;
        public static final int hd3_22_2_2_settings = 0x7f070008;
        public static final int hd4_01_1_settings = 0x7f070009;
        public static final int hd4_02_1_settings = 0x7f07000a;
        public static final int hd4_02_4_settings = 0x7f07000b;
        public static final int hd4_02_5_settings = 0x7f07000c;
        public static final int hero4keystore_146 = 0x7f07000d;
        public static final int hero4keystore_150 = 0x7f07000e;
        public static final int hx1_01_2_1_settings = 0x7f07000f;
        public static final int model_hd2 = 0x7f070015;
        public static final int model_indo = 0x7f070016;
        public static final int model_indo_bawa_phase2 = 0x7f070017;
        public static final int model_mav = 0x7f070018;
    }
    public static final class string {
        public static final int adjust_phone_settings_cancel = 0x7f080077;
        public static final int adjust_phone_settings_dialog_message = 0x7f080078;
        public static final int adjust_phone_settings_dialog_title_first_time = 0x7f080079;
        public static final int adjust_phone_settings_dialog_title_subsequent_times = 0x7f08007a;
        public static final int adjust_phone_settings_go_to_settings = 0x7f08007b;
        public static final int app_name = 0x7f08007c;
        public static final int charging = 0x7f08009d;
        public static final int delete_all_files_from_sd_card = 0x7f0800a4;
        public static final int delete_last_file = 0x7f0800a5;
        public static final int locate_camera = 0x7f080114;
        public static final int medium = 0x7f080118;
        public static final int mode_blank = 0x7f080119;
        public static final int mode_burst = 0x7f08011a;
        public static final int mode_burst_dual = 0x7f08011b;
        public static final int mode_continuous = 0x7f08011c;
        public static final int mode_dual_mode = 0x7f08011d;
        public static final int mode_group_multi = 0x7f08011e;
        public static final int mode_group_photo = 0x7f08011f;
        public static final int mode_group_video = 0x7f080120;
        public static final int mode_nightlapse = 0x7f080122;
        public static final int mode_photo = 0x7f080123;
        public static final int mode_photo_3d = 0x7f080124;
        public static final int mode_photo_night = 0x7f080125;
        public static final int mode_photo_video = 0x7f080126;
        public static final int mode_selftimer = 0x7f080127;
        public static final int mode_single = 0x7f080128;
        public static final int mode_timelapse = 0x7f080129;
        public static final int mode_timelapse_3d = 0x7f08012a;
        public static final int mode_video = 0x7f08012b;
        public static final int mode_video_3d = 0x7f08012c;
        public static final int mode_video_looping = 0x7f08012d;
        public static final int mode_video_timelapse = 0x7f08012e;
        public static final int narrow = 0x7f08015c;
        public static final int no_sd_card = 0x7f080165;
        public static final int pairing_message_error_camera_not_in_pairing_mode = 0x7f08016a;
        public static final int pairing_message_error_invalid_pin = 0x7f08016b;
        public static final int pairing_message_error_pairing_failed = 0x7f08016c;
        public static final int pairing_message_success = 0x7f08016d;
        public static final int preview_busy = 0x7f0801a2;
        public static final int preview_camera_off = 0x7f0801a3;
        public static final int preview_not_supported = 0x7f0801a4;
        public static final int preview_not_supported_playback = 0x7f0801a5;
        public static final int preview_not_supported_settings = 0x7f0801a6;
        public static final int preview_wifi_not_attached = 0x7f0801a7;
        public static final int sd_card_error = 0x7f0801b3;
        public static final int sd_card_full = 0x7f0801b5;
        public static final int section_advanced_settings = 0x7f0801b7;
        public static final int section_camera_info = 0x7f0801b8;
        public static final int section_camera_settings = 0x7f0801b9;
        public static final int section_camera_status = 0x7f0801ba;
        public static final int section_capture_settings = 0x7f0801bb;
        public static final int section_delete = 0x7f0801bc;
        public static final int section_setup = 0x7f0801bd;
        public static final int section_wireless_controls = 0x7f0801be;
        public static final int section_wireless_settings = 0x7f0801bf;
        public static final int setting_burst_rate = 0x7f0801c3;
        public static final int setting_color = 0x7f0801c4;
        public static final int setting_continuous_shot = 0x7f0801c5;
        public static final int setting_defaultpower = 0x7f0801c6;
        public static final int setting_exposure_compensation = 0x7f0801c7;
        public static final int setting_fov = 0x7f0801c8;
        public static final int setting_frame_rate = 0x7f0801ca;
        public static final int setting_gain = 0x7f0801cb;
        public static final int setting_led = 0x7f0801cc;
        public static final int setting_looping = 0x7f0801cd;
        public static final int setting_low_light = 0x7f0801ce;
        public static final int setting_ntsc = 0x7f0801cf;
        public static final int setting_photo_resolution = 0x7f0801d0;
        public static final int setting_preview = 0x7f0801d1;
        public static final int setting_protune = 0x7f0801d2;
        public static final int setting_protune_reset = 0x7f0801d3;
        public static final int setting_sharpness = 0x7f0801d4;
        public static final int setting_sound = 0x7f0801d5;
        public static final int setting_spotmeter = 0x7f0801d6;
        public static final int setting_time_lapse = 0x7f0801d7;
        public static final int setting_updown = 0x7f0801d8;
        public static final int setting_video_photo = 0x7f0801d9;
        public static final int setting_video_res = 0x7f0801da;
        public static final int setting_white_balance = 0x7f0801db;
        public static final int settings_bluetooth_devices = 0x7f0801dc;
        public static final int unknown = 0x7f0801e6;
        public static final int version = 0x7f0801e8;
        public static final int wide = 0x7f080248;
    }
    public static final class style {
        public static final int PreviewWindowMessage = 0x7f0d00db;
        public static final int PreviewWindowSpinner = 0x7f0d00dc;
    }
}
