package app.res;

public class IdRes {
    public static final int serverKeyPath = R.string.server_key_path;
    public static final int fileProviderAuthority = R.string.file_provider_authority;
    public static final int shareChooserTitle = R.string.share_chooser_title;
    public static final int importingTitle = R.string.importing_title;
    public static final int deleteImportedTitle = R.string.delete_imported_title;
    public static final int deleteImportedMessage = R.string.delete_imported_message;
}
