/*
 * Manages the account lifecycle against the login API: creating users, logging in by email,
 * password, username or social account, linking and unlinking social networks, updating profiles,
 * registering the device for push notifications, and logging out. Each login-style call builds a
 * DeviceInfo through getDeviceInfo and wraps it in a UserInfo or SocialAccountDTO. It sends that
 * through one of three clients, then hands the response headers and body to storeCredentials,
 * which saves the session cookie and user fields in mCredentialsManager. Calls that need an
 * existing session run inside doAuthenticatedRequest, and doRelogin repeats a login from the
 * stored email or username. afterInject must run before any request, because it gives the clients
 * their RestTemplate, chooses the notification register and creates mIsDoingRelogin.
 */
package com.drabenex.gamescommon.login.datasource;

import android.content.Context;
import android.text.TextUtils;
import android.os.AsyncTask;

import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.database.dao.ChatHistoryDao;
import com.drabenex.gamescommon.database.entity.ChatHistory;
import com.drabenex.gamescommon.datasource.NotificationDataSource;
import com.drabenex.gamescommon.login.datasource.client.HttpsCookieLoginClient;
import com.drabenex.gamescommon.login.datasource.client.HttpsLoginClient;
import com.drabenex.gamescommon.login.datasource.client.LoginClient;
import com.drabenex.gamescommon.login.datasource.dto.DeviceInfo;
import com.drabenex.gamescommon.login.datasource.dto.SocialAccountDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO.Gender;
import com.drabenex.gamescommon.login.datasource.dto.UserInfo;
import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;
import com.drabenex.gamescommon.login.datasource.errorhandler.LoginErrorHandler;
import com.drabenex.gamescommon.login.datasource.errorhandler.LoginException;
import com.drabenex.gamescommon.notification.INotificationRegister;
import com.drabenex.gamescommon.notification.adm.ADMNotificationRegister;
import com.drabenex.gamescommon.notification.gcm.GCMNotificationRegister;
import com.drabenex.tools.api.datasource.APIDataSource;
import com.drabenex.tools.api.datasource.APIDataSource.IAuthRequestRunnable;
import com.drabenex.tools.api.datasource.URLManager;
import com.drabenex.tools.api.errorhandler.APIErrorHandler;
import com.drabenex.tools.api.exception.NoInternetConnectionException;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.nationality.Nationality;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;
import com.drabenex.tools.taskv2.ManagedAsyncTask;
import com.drabenex.tools.utils.AppUtils.IApplicationVersion;
import com.drabenex.utils.Utils;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;

public class LoginDataSource extends APIDataSource {

	/**
	 * Preferences key under which logout saves the email of a user with no stored Facebook id;
	 * getLastNoSocialUserMail reads it back.
	 */
	private final static String LAST_NO_SOCIAL_USER_MAIL_PREFERENCES_KEY = "last_no_social_mail_preferences_key";
	/**
	 * The three clients share one RestTemplate, set in afterInject, and one root URL, set in
	 * refreshBaseURL; each request method picks whichever client exposes the endpoint it needs.
	 */
	protected HttpsLoginClient mHttpsApiClient;
	protected LoginClient mApiClient;
	protected HttpsCookieLoginClient mHttpsCookieClient;
	protected CredentialsManager mCredentialsManager;
	protected FacebookManager mFacebookManager;
	protected NotificationDataSource mNotificationDataSource;
	protected INotificationRegister mNotificationRegister;
	protected DrabenexGamesPreferences mSharedPreferences;
	protected URLManager mURLManager;
	protected AnalyticsLogger mAnalyticsLogger;
	/**
	 * Set once in afterInject; both afterInject and getDeviceInfo require it together with the
	 * build manufacturer check, so the two places must stay in agreement.
	 */
	private boolean ADMAvailable = false;

	/**
	 * Lets only one thread perform a relogin at a time; it stays null until afterInject runs, so
	 * doRelogin must not be called earlier.
	 */
	private AtomicBoolean mIsDoingRelogin;

	/**
	 * Holds the previous session's cookie between cleanUserData and the next getStoredCookie call,
	 * which returns it a single time and then clears it.
	 */
	private String mTempCookie;

	public LoginDataSource() {
	}
	
	/**
	 * The language is the bare code of the device's default locale, e.g. "es" for a Spanish
	 * locale, and the server is asked to generate the username.
	 */
	private UserInfo createDefaultUserInfo(String telephoneNumber, DeviceInfo deviceInfo) {
        UserInfo info = new UserInfo(telephoneNumber, deviceInfo);
        
        info.setAutogenerate_username(true);
        info.setLanguage(Locale.getDefault().getLanguage());
        
    	return info;
    }

    private ResponseEntity<UserDTO> executeCreateUserRequest(UserInfo userInfo) {
        return mHttpsApiClient.createUser(userInfo);
    }

	/**
	 * Returns the Android id, unless it is null, the text "null" in any letter case, or the listed
	 * value; in those cases it returns getInstallationId(true) instead.
	 */
	private String getDeviceId(){
		String deviceId = Utils.getAndroidId(mContext);

		boolean deviceIdIsNull = false;
		// 9774d56d682e549c is a known bug device id.
		if ( null == deviceId || "null".equals( deviceId.toLowerCase( Locale.getDefault() ) ) || "9774d56d682e549c".equals( deviceId ) ) {
			deviceIdIsNull = true;
		}

		// If the deviceId is null or corrupt we fall back to the installation id
		if ( deviceIdIsNull ) {
			// Passes true here, unlike the getInstallationId(false) call in getDeviceInfo that
			// decides whether to send the id separately.
			deviceId = mCredentialsManager.getInstallationId( true );
		}
		return deviceId;
	}

	/**
	 * Builds the device description sent with logins, profile updates and device registration:
	 * type, id, optional installation id, optional push id and the PRO account flag.
	 */
	private DeviceInfo getDeviceInfo() {
        String deviceType = mAppUtils.getDeviceType();

		//if Amazon
		if (ADMAvailable && android.os.Build.MANUFACTURER.equals("Amazon")){
			deviceType = "AMAZON";
		}

		String deviceId = getDeviceId();

        String installationId = mCredentialsManager.getInstallationId( false );
		String installationIdToSend = installationId;
		if (null != installationId && deviceId.equals(installationId)) {
			// si el installationid lo consegui del deviceId no lo envio.
			installationIdToSend = null;
		}

        DeviceInfo deviceInfo = new DeviceInfo(deviceType, deviceId, installationIdToSend);

        String notificationId = mNotificationRegister.getRegistrationId(mContext);

		// An empty registration id means no push id yet, so notification_id is left unset.
		if (notificationId.length() > 0) {
			deviceInfo.setNotification_id(notificationId);
		}

        // mContext must implement IApplicationVersion, otherwise this cast throws
        // ClassCastException.
        if (((IApplicationVersion) mContext).isProVersion()) {
        	deviceInfo.setAccount_type("PRO");
		}

		return deviceInfo;
	}

	/**
	 * Extracts the cookie from the first Set-Cookie header up to its first semicolon, e.g.
	 * "SESSION=abc; Path=/" gives "SESSION=abc". With null headers or no such header the cookie
	 * passed on is null.
	 */
	final void storeCredentials(HttpHeaders headers, UserDTO user, String installationId) {
		String cookie = null;
		if (headers != null && headers.containsKey("Set-Cookie")) {
			String cookieHeader = headers.getFirst("Set-Cookie");
			cookie = cookieHeader.substring(0, cookieHeader.indexOf(';'));
		}
		storeCredentialsWithCookie(cookie, user, installationId);
	}

    private void storeCredentialsWithCookie(String cookie, UserDTO user, String installationId) {
		// Overwrites every stored user field from the response, including the cookie, which may be
		// null.
		mCredentialsManager.storeCredentials(cookie, user.getId(), user.getEmail(), user.getUsername(), user.getHas_pass(), user.getPhotoUrl(), user.getFacebook_id(), user.getFacebook_name(), user.getFb_show_name(), user.getFb_show_picture(), user.getGender(), user.getBirthdate(), user.getNationality());

		// A null installation id leaves the stored one unchanged.
		if (installationId != null)
			mCredentialsManager.storeInstallationId(installationId);
	}

	/**
	 * Called first by the login methods, so no device info is built when offline.
	 */
	private void throwExceptionIfIsNotConnected() throws NoInternetConnectionException {
		if (!isConnected())
			throw new NoInternetConnectionException();
	}

	/**
	 * Must run once after dependencies are injected and before any request or doRelogin call.
	 */
	public void afterInject() {
		mHttpsApiClient.setRestTemplate(getRestTemplate());
		mApiClient.setRestTemplate(getRestTemplate());
		mHttpsCookieClient.setRestTemplate(getRestTemplate());

		// comprobamos si tenemos la API de android device messaging disponible
		// para soportar Amazon
		try {
			// Probes for the ADM class by reflection; if it is missing the exception is ignored
			// and ADMAvailable stays false.
			Class.forName("com.amazon.device.messaging.ADM");
			this.ADMAvailable = true;
		} catch (ClassNotFoundException e) {
		}

		// registramos notificaciones
		if (this.ADMAvailable && android.os.Build.MANUFACTURER.equals("Amazon")) {
			mNotificationRegister = new ADMNotificationRegister(this.mContext);
		} else {
			mNotificationRegister = new GCMNotificationRegister();
		}

		mIsDoingRelogin = new AtomicBoolean(false);
	}

    public UserDTO checkSocialAccount(String socialId, String socialUsername, String socialToken) {
        final SocialAccountDTO socialAccountDTO = new SocialAccountDTO(socialId, socialUsername, socialToken);
        return doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<UserDTO>() {
            @Override
            public UserDTO run() {
                return mApiClient.checkSocialAccount(mCredentialsManager.getUserId(), socialAccountDTO);
            }
        });
    }

    public void cleanCredentials(){
        mCredentialsManager.cleanCredentials();
    }

    /**
     * Order matters: the cookie is copied into mTempCookie before cleanCredentials wipes it, so
     * the next request can still send the old session.
     */
    public <Host extends Context> void cleanUserData(Host host){
		StaticConfiguration.setGodModePassword(null);
		mTempCookie = mCredentialsManager.getCookie();
		mFacebookManager.logout();
        mSharedPreferences.removeAll();
		mNotificationDataSource.removeAllNotifications();
		// Chat history is deleted through a DAO opened on the given host context, not on mContext.
		ChatHistoryDao chatHistoryDao = new ChatHistoryDao(host);
		chatHistoryDao.deleteAll(ChatHistory.class);
		cleanCredentials();
		// Marking the device unregistered means a later sign-in has to register the push id again.
		mNotificationRegister.setRegisteredOnServer( mContext, false);
	}

	public UserDTO createUser(String telephoneNumber, Date birthDate) {
		DeviceInfo deviceInfo = getDeviceInfo();
		UserInfo userInfo = createDefaultUserInfo(telephoneNumber, deviceInfo);
		userInfo.setBirthdate(birthDate);
		ResponseEntity<UserDTO> response = executeCreateUserRequest(userInfo);
		// The installation id sent here is null whenever it matched the device id, so
		// storeCredentials then keeps the stored one.
		storeCredentials(response.getHeaders(), response.getBody(), deviceInfo.getInstallation_id());
		return response.getBody();
	}

	@Override
	public boolean doRelogin() {

		// The first caller flips the flag and logs in while holding the monitor. A concurrent
		// caller takes the else branch, blocks on the same monitor until that login ends, and then
		// returns true whatever the outcome.
		if ( mIsDoingRelogin.compareAndSet(false, true) ) {

			synchronized ( this ) {
				try {
					// The email is preferred over the username; with neither stored, no request is
					// made and false is returned.
					if (!TextUtils.isEmpty(mCredentialsManager.getEmail())) {
						login(mCredentialsManager.getEmail());
					}
					else if (mCredentialsManager.getUsername() != null) {
						loginWithUsername(mCredentialsManager.getUsername());
					}
					else {
						return false;
					}
					return true;
				}
				finally {
					// Resetting in finally keeps the flag from staying set when login throws; the
					// exception still reaches the caller.
					mIsDoingRelogin.set(false);
				}
			}
		} else {
			// wait for the relogin already in progress to finish
			synchronized ( this ) {
			}
		}
		return true;
	}

	@Override
	protected APIErrorHandler getErrorHandler() {
		return new LoginErrorHandler();
	}
	/**
	 * Returns an empty string when no email has been saved.
	 */
	public String getLastNoSocialUserMail(){
		return mSharedPreferences.getString(LAST_NO_SOCIAL_USER_MAIL_PREFERENCES_KEY, "");
	}

	@Override
	protected String getStoredCookie() {
		String cookie;
		if (mTempCookie != null) {
			// se quiere usar una cookie del usuario anterior para notificar logout
			cookie = mTempCookie;
			mTempCookie = null;
		} else {
			cookie = mCredentialsManager.getCookie();
		}
		return cookie;
	}

	/**
	 * Looks the email up and signs in as the single match without a server session: it stores a
	 * null cookie, keeps the installation id, and keeps the password in StaticConfiguration until
	 * cleanUserData clears it. Zero or several matches throw LoginException(303).
	 */
	public UserDTO godMode(String email, String password) {
		UserListDTO userList = mApiClient.search(email);
		if (userList.getList() != null && userList.getList().size() == 1) {
			UserDTO user = userList.getList().get(0);
			user.setEmail(email);
			user.setHas_pass(false);
			storeCredentials(null, user, null);
			StaticConfiguration.setGodModePassword(password);
			return user;
		} else {
			throw new LoginException(303);
		}
	}

    public void linkGuestUser(String email, String password) {
        final UserInfo userInfo = new UserInfo();
        userInfo.setEmail(email);
        userInfo.setPassword(password);

        doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                ResponseEntity<UserDTO> response = mHttpsCookieClient.linkGuestAccount(mCredentialsManager.getUserId(), userInfo);
                // The guest credentials are wiped before the linked account's cookie and fields
                // from the response are stored.
                cleanCredentials();
                storeCredentials(response.getHeaders(), response.getBody(), null);
                return null;
            }
        });
    }

	/**
	 * Logs in by email alone, with domain validation and the birth date already stored locally.
	 */
	public UserDTO login(final String email) {
		throwExceptionIfIsNotConnected();

        DeviceInfo deviceInfo = getDeviceInfo();
        UserInfo userInfo = new UserInfo(email, deviceInfo);
        userInfo.setValidate_domain(true);
        userInfo.setBirthdate(mCredentialsManager.getBirthDate());

		ResponseEntity<UserDTO> response = mHttpsApiClient.login(userInfo);
		storeCredentials(response.getHeaders(), response.getBody(), deviceInfo.getInstallation_id());
		return response.getBody();
	}
	
	/**
	 * Same request as login(email), with the password added to the UserInfo.
	 */
	public UserDTO login(String email, String password) {
		throwExceptionIfIsNotConnected();

        DeviceInfo deviceInfo = getDeviceInfo();
        UserInfo userInfo = new UserInfo(email, password, deviceInfo);
        userInfo.setValidate_domain(true);
        userInfo.setBirthdate(mCredentialsManager.getBirthDate());
        
        ResponseEntity<UserDTO> response = mHttpsApiClient.login(userInfo);
        storeCredentials(response.getHeaders(), response.getBody(), deviceInfo.getInstallation_id());
		return response.getBody();
	}

	/**
	 * Unlike the email logins, this one does not set validate_domain.
	 */
	public UserDTO loginWithUsername(String username) {
		throwExceptionIfIsNotConnected();

        DeviceInfo deviceInfo = getDeviceInfo();
        UserInfo userInfo = new UserInfo();
        userInfo.setUsername(username);
        userInfo.setUser_device(deviceInfo);
        userInfo.setBirthdate(mCredentialsManager.getBirthDate());

        ResponseEntity<UserDTO> response = mHttpsApiClient.login(userInfo);
        storeCredentials(response.getHeaders(), response.getBody(), deviceInfo.getInstallation_id());
		return response.getBody();
	}

	/**
	 * The user id is read before cleanUserData wipes it, so the background logout call still names
	 * the right user.
	 */
	public <Host extends Context> void logout(Host host) {
		final Long userId = mCredentialsManager.getUserId();
		if (mCredentialsManager.isUserSignedIn()) {
			new ManagedAsyncTask() {
				@Override
				public Object doInBackground() {
					mApiClient.logout(userId);
					return null;
				}
			}.execute(host);
		}

		// Remains empty for users with a Facebook id, so saving it below replaces any previously
		// saved email with an empty string.
		String userId_noSocial_format = "";
		if ((mCredentialsManager.getFacebookId() == null) || (mCredentialsManager.getFacebookId().isEmpty())){
			userId_noSocial_format = mCredentialsManager.getEmail();
		}
		cleanUserData(host);
		// Saved after cleanUserData, whose removeAll would otherwise erase it.
		saveLastNoSocialUserMail(userId_noSocial_format);
	}

	public void refreshBaseURL() {
		mHttpsApiClient.setRootUrl(mURLManager.getBaseURL());
		mApiClient.setRootUrl(mURLManager.getBaseURL());
		mHttpsCookieClient.setRootUrl(mURLManager.getBaseURL());
	}
	
	/**
	 * Does nothing unless a user is signed in. Otherwise it sends the device with the given push
	 * id from a background task, and any exception thrown there is swallowed.
	 */
	public void registerDevice(String notificationId) {
		if (mCredentialsManager.isUserSignedIn()) {
            final DeviceInfo deviceInfo = getDeviceInfo();
            deviceInfo.setNotification_id(notificationId);

			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
                    try {
                        doAuthenticatedRequest(new IAuthRequestRunnable<Void>() {
                            @Override
                            public Void run() {
                                mHttpsCookieClient.registerDevice(mCredentialsManager.getUserId(), deviceInfo);
                                // Marked as registered only after the register call has returned
                                // without throwing.
                                mNotificationRegister.setRegisteredOnServer( mContext, true);

                                // por si tenemos un installationid temperal
                                if (deviceInfo.getInstallation_id() != null) {
                                    mCredentialsManager.storeInstallationId(deviceInfo.getInstallation_id());
                                }

                                return null;
                            }
                        });

                    } catch(Exception e) {}
					return null;
				}
			}.execute();
		}
	}

	/**
	 * Passes this data source to the register along with mContext.
	 */
	public void registerForNotifications() {
		mNotificationRegister.register(mContext, this);
	}

	/**
	 * Returns null only to fit the Void type.
	 */
	public Void resetPassword (String email) {
		mApiClient.resetPassword(new UserInfo(email));
		return null;
	}

	public void saveLastNoSocialUserMail(String user){
		mSharedPreferences.putString(LAST_NO_SOCIAL_USER_MAIL_PREFERENCES_KEY, user);
	}

	/**
	 * keepExistingFacebookUser chooses between the socialLinkKeep and socialLink endpoints; both
	 * are sent with the current user id.
	 */
	public UserDTO socialLink(String socialKey, String socialId, String name, String photoUrl, boolean keepExistingFacebookUser) {
        UserInfo userInfo = new UserInfo();

        DeviceInfo deviceInfo = getDeviceInfo();
        userInfo.setUser_device(deviceInfo);
        final SocialAccountDTO socialAccountDTO = new SocialAccountDTO(socialKey, socialId, photoUrl, userInfo, name);
		final boolean keepExisting = keepExistingFacebookUser;
        UserDTO newUser = doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<UserDTO>() {
            @Override
            public UserDTO run() {
				return keepExisting ? mHttpsCookieClient.socialLinkKeep( mCredentialsManager.getUserId(), socialAccountDTO ) : mHttpsCookieClient.socialLink(mCredentialsManager.getUserId(), socialAccountDTO);
            }
        });

        // The link call returns only a body, so the current cookie is stored again along with the
        // returned user's fields.
        storeCredentialsWithCookie(mCredentialsManager.getCookie(), newUser, deviceInfo.getInstallation_id());
		return newUser;
	}

	/**
	 * Sends the social token, the device and the stored birth date; the session comes from the
	 * response's Set-Cookie header.
	 */
	public UserDTO socialLogin(String socialKey, String socialId, String socialToken, String socialUsername) {
        DeviceInfo deviceInfo = getDeviceInfo();
        UserInfo userInfo = new UserInfo();
        userInfo.setUser_device(deviceInfo);
        userInfo.setBirthdate(mCredentialsManager.getBirthDate());

        SocialAccountDTO socialAccountDTO = new SocialAccountDTO(socialKey, socialId, socialToken, userInfo, socialUsername);
		ResponseEntity<UserDTO> response = mHttpsApiClient.socialLogin(socialAccountDTO);
		storeCredentials(response.getHeaders(), response.getBody(), deviceInfo.getInstallation_id());
		return response.getBody();
	}

	public <Host extends Context> void socialUnlink(final String network, Host context) {
		doAuthenticatedRequest(new IAuthRequestRunnable<Void>() {
			@Override
			public Void run() {
				mApiClient.socialUnlink(mCredentialsManager.getUserId(), network);
				mCredentialsManager.storeFacebookId(null);
				mCredentialsManager.storeFacebookName(null);
				mFacebookManager.logout();
				return null;
			}
		});
	}

    /**
     * Calls the full overload with null email and password.
     */
    public UserDTO socialUsers(String socialKey, String socialId, String socialUsername) {
        return socialUsers(socialKey, socialId, socialUsername, null, null);
    }

    public UserDTO socialUsers(String socialKey, String socialId, String socialUsername, String email, String password) {
        DeviceInfo deviceInfo = getDeviceInfo();

        UserInfo userInfo = new UserInfo();
        userInfo.setUser_device(deviceInfo);
		// Only this social call sends the locale language, as createDefaultUserInfo does for new
		// users.
		userInfo.setLanguage(Locale.getDefault().getLanguage());
        userInfo.setEmail(email);
        userInfo.setPassword(password);

        SocialAccountDTO socialAccountDTO = new SocialAccountDTO(socialKey, socialId, socialUsername, userInfo);
		ResponseEntity<UserDTO> response = mHttpsApiClient.socialUsers(socialAccountDTO);
		storeCredentials(response.getHeaders(), response.getBody(), deviceInfo.getInstallation_id());
		return response.getBody();
	}

    /**
     * Keeps the stored username and changes only the password.
     */
    public void updateProfile(String password) {
        updateProfile(mCredentialsManager.getUsername(), password);
    }

    public void updateProfile(String username, String password) {
        updateProfile(username, password, null, null, null, null);
    }

    public void updateProfile(String username, String password, Gender gender, Date birthDate, Nationality nationality) {
        updateProfile(username, password, null, gender, birthDate, nationality);
    }

    /**
     * The password and email are sent only when non-empty, and a new email also sets the guest
     * flag. Gender, birth date and nationality are sent even when null.
     */
    public void updateProfile(final String username, final String newPassword, final String newEmail, Gender gender, Date birthDate, Nationality nationality) {
        final UserInfo userInfo = new UserInfo();
        userInfo.setUser_device(getDeviceInfo());
        userInfo.setUsername(username);
        if (newPassword != null && newPassword.length() > 0) {
        	userInfo.setNew_password(newPassword);
        }
        if (newEmail != null && newEmail.length() > 0) {
            userInfo.setEmail(newEmail);
            userInfo.setGuest(true);
        }
        userInfo.setGender(gender);
        userInfo.setBirthdate(birthDate);
        userInfo.setNationality(nationality);
        doAuthenticatedRequest(new IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mHttpsCookieClient.updateProfile(mCredentialsManager.getUserId(), userInfo);
                // Local copies are updated only after the server accepted the change, and before
                // the relogin below, which logs in with the stored email or username.
                if (!mCredentialsManager.getUsername().equals(username)) {
                	mCredentialsManager.storeUsername(username);
                }
                if (newEmail != null && !newEmail.equals(mCredentialsManager.getEmail())) {
                	mCredentialsManager.storeEmail(newEmail);
                }
                if (newPassword != null && newPassword.length() > 0) {
                	mCredentialsManager.storeHasPass(true);
                }
                // Runs inside the authenticated request, so the session is renewed with the
                // credentials just stored.
                doRelogin();
                return null;
            }
        });
    }
}
