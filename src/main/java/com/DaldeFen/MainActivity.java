/*
 * Builds the signed-in user's dashboard: it reads the stored user id, fetches the profile, and
 * uses that reply to choose which list to load and show. Admins and users whose sender field is
 * "Yes" get a receiver grid filled by loadAllData, while everyone else gets a sender grid with a
 * three-day countdown driven by the SharedPreferences keys "flag" and "FINISH". onCreate writes
 * both keys as "0" before it queues any request, so every launch and every pull-to-refresh restart
 * begins with no pending marker and a timer that is allowed to run. A separate request fills the
 * blinking badge that counts pending directs. successCount is written by loadAllData and read by
 * the next-level button and by ReceiverAdapter, which both call requestNextLevel once six
 * approvals are counted.
 */
package com.DaldeFen;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Hosts the dashboard and acts as its own drawer listener, so every drawer tap goes to
 * onNavigationItemSelected, which closes the drawer afterwards.
 */
public class MainActivity extends android.support.v7.app.e implements
        NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Views are bound once by id in onCreate and later written from network callbacks, so they
     * must be assigned before the first request is queued.
     */
    TextView nameText, uidText, mobileText, emailText, statusText, directCount;
    SimpleDraweeView userImage;
    RecyclerView senderList,  receiverList;
    TextView headerText, poolText, navUserName, navUserId, timerText;
    FloatingActionButton directsFab;
    TextView messageText;
    LinearLayout timerLayout;
    ImageButton watchButton;
    ProgressBar levelProgress;
    Button nextLevelButton;
    SwipeRefreshLayout refreshLayout;
    Animation fadeAnimation;
    AppCompatSpinner adminLevelSpinner;

    /**
     * Each adapter is created again on every list response and set on its RecyclerView, replacing
     * the previous adapter instead of updating it.
     */
    ReceiverAdapter receiverAdapter;
    SenderAdapter senderAdapter;
    private TextView versionText;
    /**
     * Set only in onRequestPermissionsResult for request code 10: 0 when the first result is
     * granted, 1 otherwise. Because it is static, one value is shared by every instance for the
     * life of the process.
     */
    public static int permissionDenied;

    /**
     * Read from the session key "id" in onCreate and inserted as a path segment into every request
     * URL. If the key is missing it is null, and string concatenation then puts the text "null"
     * into the URL.
     */
    String userId;
    /**
     * Filled from the profile reply. senderFlag "Yes" selects the approval grid, and levelStatus
     * holds the pool number as text ("1" to "12"). levelType is overwritten for each row in
     * loadAllData, so it keeps the last row's value.
     */
    String senderFlag, levelStatus, levelType;
    SessionManager session;
    String currencyLabel;
    String appVersion;
    /**
     * Replaced by a new AppUtils for every parsed row, so after a parsing loop it holds the last
     * row of that response.
     */
    AppUtils currentRecord;
    /**
     * Created only in the sender branch, when FINISH is "0", and cancelled in onDestroy so that
     * its callbacks cannot reach views after the activity is gone.
     */
    CountDownTimer deadlineTimer;
    CardView sponsorCard;
    String userType, selectedPool;

    /**
     * Raw JSON rows behind the two grids. The adapters keep a reference to these same lists and do
     * not copy them, so clearing or appending here changes what the next bind reads.
     */
    ArrayList<JSONObject> allRecords = new ArrayList<>();
    ArrayList<JSONObject> senderRecords = new ArrayList<>();

    /**
     * successCount is the number of rows whose receiverstatus is "Success" in the latest
     * loadAllData reply, and the next-level checks compare it against 6. itemCount is set to the
     * length of that reply.
     */
    int successCount = 0;
    int count = 0;
    int itemCount = 0;

    // Returns false if any of the given permissions is not granted.
    private static boolean hasPermissions(Context context, String... permissions)
    {
        // With a null context or a null array the loop is skipped and true is returned. An empty
        // array also returns true.
        if (context != null && permissions != null)
        {
            for (String permission : permissions)
            {
                if (android.support.v4.app.a_2.a(context, permission) != PackageManager.PERMISSION_GRANTED)
                {
                    // The first permission found missing ends the scan.
                    return false;
                }
            }
        }
        return true;
    }

    // Permissions requested at startup.
    String[] permissions = new String[]
            {
                    WRITE_EXTERNAL_STORAGE,
                    READ_EXTERNAL_STORAGE,
                    CAMERA
            };

    int permissionRequestCode = 1;

    /**
     * AppUtils views of the rows, appended to by the parsing loops. Both adapters compare a
     * position against the size of the list passed as items to decide between a real card and a
     * "coming soon" placeholder.
     */
    List<AppUtils> senderItems = new ArrayList<>();
    List<AppUtils> receiverItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Fresco must be initialized before setContentView, because the layout inflates
        // SimpleDraweeView widgets and those need Fresco to be set up at inflation time.
        super.onCreate(savedInstanceState);

        Fresco.initialize(this);

        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        timerText = (TextView)findViewById(R.id.sec);
        senderList = ( RecyclerView ) findViewById( R.id.sender_layout );
        receiverList = ( RecyclerView ) findViewById( R.id.recv_layout);
        uidText = (TextView)findViewById(R.id.uid);
        nameText = (TextView)findViewById(R.id.name);
        mobileText = (TextView)findViewById(R.id.mob);
        emailText  = (TextView)findViewById(R.id.email);
        statusText  = (TextView)findViewById(R.id.status);
        versionText  = (TextView)findViewById(R.id.version);
        sponsorCard = (CardView) findViewById( R.id.sponsorUser);
        adminLevelSpinner = (AppCompatSpinner) findViewById( R.id.adminlevel);
        headerText = (TextView)findViewById(R.id.header_text);
        directsFab  = (FloatingActionButton)findViewById(R.id.floating_directs);
        directCount  = (TextView)findViewById(R.id.direct_count);
        messageText  = (TextView)findViewById(R.id.msg);
        timerLayout  = (LinearLayout) findViewById( R.id.timerLayout);
        poolText  = (TextView)findViewById(R.id.level);
        watchButton  = (ImageButton)findViewById(R.id.watch);
        nextLevelButton  = (Button)findViewById(R.id.nextLevel);
        levelProgress  = (ProgressBar)findViewById(R.id.progress_level);
        refreshLayout  = (SwipeRefreshLayout)findViewById(R.id.swiperefresh);

        // Prefixed to every amount in both adapters with a space between them, so an amount of 500
        // is shown as the label, a space, then 500.
        currencyLabel  = getResources().getString(R.string.Rs);


        a( toolbar );
        toolbar.setTitle("My Dashboard");

        currentRecord = new AppUtils();

        // ==========================================
        //        Session class instance
        // ==========================================
        Context context = getApplicationContext();
        // All persisted state on this screen goes through this SessionManager: the prefs field is
        // used for reads and the editor field for writes, and each group of writes ends with a
        // commit.
        session = new SessionManager(context);

        userId = session.prefs.getString("id", null);

        // Both markers are reset on every creation. The sender branch starts its countdown only
        // while FINISH is "0", and flag is set to "1" when a pending row is found, so stale values
        // from an earlier run would otherwise hide the timer or trigger the logout prompt.
        session.editor.putString("flag", "0");
        session.editor.putString("FINISH", "0");
        session.editor.commit();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        android.support.v7.app.b toggle = new android.support.v7.app.b(
                this, drawer, toolbar);
        drawer.addDrawerListener(toggle);

        // sync the drawer indicator with the current drawer state
        toggle.b(toggle.b.isDrawerOpen(GravityCompat.START) ? 1.0F : 0.0F);
        if (toggle.d)
        {
            android.support.v7.d.a.DrawerArrowDrawable arrowDrawable = toggle.c_3;
            int contentDescription = toggle.b.isDrawerOpen(GravityCompat.START) ? toggle.f : toggle.e;
            if (!toggle.h && !toggle.a.c())
            {
                Log.w("ActionBarDrawerToggle",
                        "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                toggle.h = true;
            }
            toggle.a.a(arrowDrawable, contentDescription);
        }

        g().a().a( true );
        g().a();
        g().a().d();
        g().a().a("My Dashboard");

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd:HH:mm");
        String currentDateandTime = sdf.format(new Date());

        // A pull-to-refresh starts this activity again with its own intent and finishes the
        // current one, so every request made in onCreate is sent again and the session markers are
        // reset again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {

            @Override
            public void onRefresh()
            {
                Intent intent = getIntent();
                startActivity(intent);
                finish();
                refreshLayout.setRefreshing(false);
            }
        });


        try
        {
            // If the package lookup fails, appVersion stays null and the footer then reads
            // "Version null".
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        NavigationView navView = (NavigationView) findViewById( R.id.nav_view );
        navView.setNavigationItemSelectedListener( this );

        // navigation header view
        View headerView = navView.getHeaderView(0);
        navUserName = (TextView) headerView.findViewById( R.id.user_name );
        navUserId = (TextView) headerView.findViewById( R.id.user_id );
        userImage = (SimpleDraweeView) headerView.findViewById( R.id.imageView );

        versionText.setText("Version "+appVersion);
        // Storage Permissions

        if (!hasPermissions(this, permissions))
        {
            android.support.v4.app.a_2.a(this, permissions);
        }

        //RecyclerView and its LayoutManager
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        receiverList.setLayoutManager(gridLayoutManager);

        //RecyclerView and its LayoutManager
        GridLayoutManager sgridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        senderList.setLayoutManager(sgridLayoutManager);

        // ==========================================
        //        Getting user data from server
        // ==========================================

        // Load the user's profile
        String url = "https://service.example/rc.svc/rest/getprofile/" + userId;

        // Only the first element of the reply array is read. Every key is fetched with a getter
        // that throws when the key is missing, and the exception jumps to the outer catch, which
        // skips all later steps, including the choice of list to load.
        Response.Listener<String> listener = new Response.Listener<String>()
        {
            @Override
            public void onResponse(String s)
            {
                try
                {
                    JSONArray jsonArray = new JSONArray( s );
                    JSONObject userDetail = jsonArray.getJSONObject( 0 );

                    String name = userDetail.getString( "name" );
                    String mobileNo = userDetail.getString( "no" );

                    String spId = userDetail.getString( "spid" );
                    String spName = userDetail.getString( "spnm" );

                    String accStatus = userDetail.getString( "accountstatus" );
                    String amount = userDetail.getString( "amt" );

                    String email = userDetail.getString("email");
                    senderFlag = userDetail.getString("sender");
                    levelStatus = userDetail.getString("levelstatus");

                    String rdate = userDetail.getString("datetime");
                    userType = userDetail.getString("type");

                    // wallet and donate are read as integers and stored in the session as strings,
                    // so a value of 1500 is saved as the text "1500".
                    int wallet = userDetail.getInt( "wallet" );
                    int donate = userDetail.getInt( "donateamt" );

                    nameText.setText( name.toUpperCase() );
                    emailText.setText( email );
                    navUserName.setText( name.toUpperCase() );
                    navUserId.setText( userId );
                    uidText.setText( userId );
                    mobileText.setText( mobileNo );
                    // This raw text stays on screen only when levelStatus is outside "1" to "12".
                    // The switch below turns each pair of numbers into one letter: for example "5"
                    // becomes C-1, because (5 + 1) / 2 = 3 selects the third letter and an odd
                    // number takes suffix 1.
                    poolText.setText( "Pool : " + levelStatus);

                    switch (levelStatus)
                    {
                        case "1":
                            poolText.setText( "Pool : A-1");
                            break;
                        case "2":
                            poolText.setText( "Pool : A-2");
                            break;
                        case "3":
                            poolText.setText( "Pool : B-1");
                            break;
                        case "4":
                            poolText.setText( "Pool : B-2");
                            break;
                        case "5":
                            poolText.setText( "Pool : C-1");
                            break;
                        case "6":
                            poolText.setText( "Pool : C-2");
                            break;
                        case "7":
                            poolText.setText( "Pool : D-1");
                            break;
                        case "8":
                            poolText.setText( "Pool : D-2");
                            break;
                        case "9":
                            poolText.setText( "Pool : E-1");
                            break;
                        case "10":
                            poolText.setText( "Pool : E-2");
                            break;
                        case "11":
                            poolText.setText( "Pool : F-1");
                            break;
                        case "12":
                            poolText.setText( "Pool : F-2");
                            break;
                        default:
                            break;
                    }

                    // The check is case-insensitive, so "block" and "BLOCK" also get the note
                    // color. Any other status, including an empty one, is shown in green.
                    if (accStatus.equalsIgnoreCase("Block"))
                    {
                        statusText.setTextColor(getResources().getColor(R.color.colorNote));
                        poolText.setTextColor(getResources().getColor(R.color.colorNote));
                    }
                    else
                    {
                        statusText.setTextColor(getResources().getColor(R.color.colorGreen));
                        poolText.setTextColor(getResources().getColor(R.color.colorGreen));
                    }

                    statusText.setText( accStatus );
                    mobileText.setText( mobileNo );

                    // These values are committed right away so that they outlive this screen, and
                    // they are rewritten on every profile load.
                    session.editor.putString("phn_no", mobileNo);
                    session.editor.putString("wallet", String.valueOf(wallet));
                    session.editor.putString("donate", String.valueOf(donate));
                    session.editor.putString("spname", spName);

                    session.editor.putString("usertype", userType);
                    session.editor.putString("sender", senderFlag);
                    session.editor.putString("levelstatus", levelStatus);
                    session.editor.commit();

                    // random color for the letter avatar
                    final ColorGenerator generator = ColorGenerator.MATERIAL;
                    // A random index in the range from 0 to size - 1 picks one color from the
                    // material palette, so the avatar color can change between launches.
                    int color = generator.colors.get( generator.random.nextInt( generator.colors.size() ) );

                    final String cName =  navUserName.getText().toString();
                    // The first letter of the upper-cased name becomes the round avatar. An empty
                    // name makes substring throw, which is caught below and stops the rest of this
                    // handler.
                    String siglechar = cName.substring(0,1);

                    TextDrawable drawable = TextDrawable.builder().buildRound( siglechar, color );

                    userImage.setImageDrawable( drawable );

                    // Admins always get the receiver grid at their own pool and can switch pools
                    // with the spinner. Non-admins with sender "Yes" get the same grid for
                    // approving help, and all others get the donation grid with the deadline
                    // timer.
                    if (userType.equalsIgnoreCase("Admin"))
                    {
                        poolText.setVisibility(View.GONE);
                        adminLevelSpinner.setVisibility(View.VISIBLE);
                        nextLevelButton.setVisibility(View.GONE);
                        directCount.setVisibility(View.GONE);
                        directsFab.setVisibility(View.GONE);

                        loadAllData(userId, levelStatus, "RECEIVER", userType);

                    }
                    else
                    {
                        // Users in the approval role load the receiver grid through loadAllData
                        // and never use the countdown, so the timer and the watch button are
                        // hidden here.
                        if (senderFlag.equalsIgnoreCase("Yes"))
                        {
                            nextLevelButton.setVisibility(View.GONE);
                            senderList.setVisibility(View.GONE);

                            timerText.setVisibility(View.GONE);
                            watchButton.setVisibility(View.GONE);

                            headerText.setText("Approve help from following people");

                            if (userType.equalsIgnoreCase("Admin"))
                            {
                                poolText.setVisibility(View.GONE);
                                adminLevelSpinner.setVisibility(View.VISIBLE);
                                nextLevelButton.setVisibility(View.GONE);

                                loadAllData(userId, levelStatus, "RECEIVER", userType);
                            }
                            else
                            {

                                directsFab.setVisibility(View.VISIBLE);
                                adminLevelSpinner.setVisibility(View.GONE);
                                poolText.setVisibility(View.VISIBLE);

                                loadAllData(userId, levelStatus, "RECEIVER", userType);

                            }
                        }
                        else
                        {
                            // The donation view hides everything tied to approvals and the next
                            // level, and shows the sender grid and the pool label instead.
                            headerText.setText("Help following People by donating amount");
                            nextLevelButton.setVisibility(View.GONE);
                            directCount.setVisibility(View.GONE);
                            directsFab.setVisibility(View.GONE);

                            poolText.setVisibility(View.VISIBLE);
                            receiverList.setVisibility(View.GONE);
                            adminLevelSpinner.setVisibility(View.GONE);

                            // These final locals copy the fields at this moment, so the anonymous
                            // request classes below capture fixed values instead of later changes
                            // to the fields.
                            final String userId = MainActivity.this.userId;
                            final String pool = levelStatus;
                            final String userType = MainActivity.this.userType;

                            // Only the JSON list is emptied before the request. senderItems keeps
                            // whatever has been added to it earlier.
                            senderRecords.clear();

                            // The path is user id, pool, the literal SENDER and the user type: for
                            // example user U1 in pool 3 of type User gives
                            // getalldata/U1/3/SENDER/User.
                            String url = "https://service.example/rc.svc/rest/getalldata/" + userId + "/" + pool + "/SENDER/"+userType;

                            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()
                            {
                                @Override
                                public void onResponse(String response)
                                {

                                    try
                                    {
                                        boolean flag = false;
                                        JSONArray jsonArray = new JSONArray(response);

                                        JSONObject resultObject = jsonArray.getJSONObject(0);

                                        String accountNo = resultObject.getString("ID");

                                        // The server reports "no rows" as a single row whose ID is
                                        // "No Data Available". The adapter is still set on the
                                        // grid; it counts the just-cleared senderRecords and so
                                        // shows no cards.
                                        if (accountNo.equalsIgnoreCase("No Data Available"))
                                        {
                                            senderAdapter = new SenderAdapter( MainActivity.this, senderItems, senderRecords );
                                            senderList.setAdapter( senderAdapter );
                                            senderAdapter.notifyDataSetChanged();


                                            poolText.setVisibility(View.VISIBLE);
                                            watchButton.setVisibility(View.GONE);
                                            timerText.setVisibility(View.GONE);
                                            // The raw pool number is shown here, for example "Pool
                                            // : 3", and replaces the lettered label that the
                                            // profile handler set.
                                            poolText.setText( "Pool : " + pool);

                                        }
                                        else
                                        {
                                            String rdate = null;

                                            // Every row is kept. flag turns true if any row's
                                            // receiverstatus is "Pending", and rdate ends up
                                            // holding the datetime of the last row, which is the
                                            // only value used for the deadline.
                                            for ( int i = 0; i < jsonArray.length(); i++ )
                                            {
                                                JSONObject jsonObject = jsonArray.getJSONObject( i );
                                                senderRecords.add( jsonObject );
                                                currentRecord = new AppUtils();

                                                currentRecord.ref = jsonObject.getString("ID");

                                                currentRecord.title = jsonObject.getString("receiverid");
                                                currentRecord.body = jsonObject.getString("senderid");
                                                currentRecord.category = jsonObject.getString("amount");

                                                currentRecord.level = jsonObject.getString("datetime");

                                                String status = jsonObject.getString("receiverstatus");
                                                if (status.equalsIgnoreCase("Pending"))
                                                {
                                                    flag = true;
                                                }

                                                rdate = jsonObject.getString("datetime");


                                                senderItems.add( currentRecord );
                                            }

                                            String sessionFlag = session.prefs.getString("flag", null);

                                            senderAdapter = new SenderAdapter( MainActivity.this, senderItems, senderRecords );
                                            senderList.setAdapter( senderAdapter );
                                            senderAdapter.notifyDataSetChanged();

                                            sessionFlag = session.prefs.getString("flag", null);

                                            // A pending row sets the session flag that onFinish
                                            // checks. The FINISH check below runs anyway, so while
                                            // FINISH is "0" the timer and watch button are shown
                                            // again right after being hidden here.
                                            if (flag == true)
                                            {
                                                session.editor.putString("flag", "1");
                                                session.editor.commit();

                                                watchButton.setVisibility(View.GONE);
                                                timerText.setVisibility(View.GONE);

                                            }

                                            // onCreate wrote "0" to this key before the request
                                            // was queued, so it is present here. It only becomes
                                            // "1" when the countdown finishes.
                                            String finish = session.prefs.getString("FINISH", null);

                                            if (finish.equalsIgnoreCase("0"))
                                            {
                                                watchButton.setVisibility(View.VISIBLE);
                                                timerText.setVisibility(View.VISIBLE);
                                                // A server value shaped like yyyy-MM-ddTHH:mm:ss.fff
                                                // is cut at the first dot and its T becomes a colon,
                                                // which gives yyyy-MM-dd:HH:mm:ss, the pattern used
                                                // to parse it. A value without a dot makes substring
                                                // throw, which is caught and leaves no timer
                                                // running.
                                                String fullDate = rdate.substring(0, rdate.indexOf("."));
                                                fullDate.replace("-", ":");
                                                fullDate = fullDate.replace("T", ":");

                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd:HH:mm:ss");
                                                String currentDateandTime = sdf.format(new Date());

                                                Date convertedDate = sdf.parse(fullDate);
                                                Calendar calendar = Calendar.getInstance();
                                                calendar.setTime(convertedDate);
                                                // deadline is three days after the allocation time
                                                calendar.add(Calendar.DAY_OF_MONTH, 3);

                                                Date currentTime = Calendar.getInstance().getTime();

                                                // The time left is in milliseconds: for example, an
                                                // allocation made two days and five hours ago leaves
                                                // 19 hours, which is 68,400,000 ms. If the deadline
                                                // has already passed, the value is zero or negative
                                                // and CountDownTimer goes straight to onFinish when
                                                // started.
                                                long diff = calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();

                                                // The timer ticks once a second, and each tick
                                                // redraws the remaining time as hours, minutes and
                                                // seconds.
                                                deadlineTimer = new CountDownTimer(diff, 1000)
                                                {

                                                    @Override
                                                    public void onFinish()
                                                    {
                                                        // The marker is committed first, so the countdown is
                                                        // not restarted by anything else in this instance. A
                                                        // new creation resets it to "0".
                                                        session.editor.putString("FINISH", "1");
                                                        session.editor.commit();

                                                        // The forced logout prompt appears only when a
                                                        // pending row set flag to "1". Otherwise the timer
                                                        // simply hides and the pool label stays visible.
                                                        if (session.prefs.getString("flag", null).equalsIgnoreCase("1"))
                                                        {
                                                            android.support.v7.app.d.a_2 builder = new android.support.v7.app.d.a_2(MainActivity.this);

                                                            // set dialog message
                                                            builder.a("Message");
                                                            builder.b("\n\t Please Login again !");
                                                            builder.a(false);
                                                            builder.a("Ok", new DialogInterface.OnClickListener()
                                                            {
                                                                public void onClick(DialogInterface dialog, int id)
                                                                {
                                                                    dialog.cancel();

                                                                    // Logging out here clears the pin, both login
                                                                    // booleans and both markers. NEW_TASK with
                                                                    // CLEAR_TOP, followed by finish, leaves the Login
                                                                    // screen in front.
                                                                    session.editor.remove("pin");
                                                                    session.editor.putBoolean("IsSetpin", false);
                                                                    session.editor.putBoolean("IsLoggedIn", false);
                                                                    session.editor.putString("flag", "0");
                                                                    session.editor.putString("FINISH", "0");
                                                                    session.editor.commit();

                                                                    Intent intent = new Intent(MainActivity.this, Login.class);
                                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                    startActivity(intent);
                                                                    finish();
                                                                }
                                                            });

                                                            // create alert dialog
                                                            android.support.v7.app.d alertDialog = builder.a();

                                                            // show it
                                                            alertDialog.show();
                                                        }

                                                        poolText.setVisibility(View.VISIBLE);
                                                        watchButton.setVisibility(View.GONE);
                                                        timerText.setVisibility(View.GONE);
                                                    }

                                                    @Override
                                                    public void onTick(long millisUntilFinished)
                                                    {
                                                        // The hours value is the full total and is not
                                                        // wrapped at 24. Minutes and seconds are remainders:
                                                        // for example, 90,061,000 ms is shown as 25:01:01.
                                                        String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                                                        timerText.setText(hms);
                                                    }
                                                }.start();
                                            }
                                            else
                                            {
                                                watchButton.setVisibility(View.GONE);
                                                timerText.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                }
                            },new Response.ErrorListener()
                            {
                                @Override
                                public void onErrorResponse(VolleyError error)
                                {
                                    // Any transport or HTTP failure is handed to
                                    // AppUtils.showNetworkError with the application context, and
                                    // the grid is left as it was.
                                    AppUtils.showNetworkError( getApplicationContext(), error );
                                }
                            })
                            {
                                @Override
                                public Map<String, String> getHeaders()
                                {
                                    // Every request on this screen sends the same two headers: a
                                    // JSON content type, and a Basic authorization value made by
                                    // Base64-encoding a fixed credential string. NO_WRAP keeps the
                                    // encoded value on one line, as a header requires.
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("Content-Type", "application/json");

                                    String auth = "API_USER:API_PASSWORD";
                                    String base64EncodedCredentials = "Basic "+ Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                                    params.put("Authorization",  base64EncodedCredentials);
                                    return params;
                                }

                            };

                            // The first attempt may take up to 50,000 ms. With Volley's default of
                            // one retry and a backoff multiplier of 1, the retry waits up to
                            // 100,000 ms before the error listener runs.
                            request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                            // All requests share the queue from VolleySingleton. Volley delivers
                            // responses on the main thread, so the listeners can write to views
                            // directly.
                            VolleySingleton.getInstance(MainActivity.this).getRequestQueue().add( request );

                        }
                    }

                }
                catch (Exception e)
                {
                    String eMessage = e.getMessage().toString();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                AppUtils.showNetworkError( getApplicationContext(), error );
            }
        };

        // Queued after the handlers are set up. Because the profile handler chooses and starts the
        // list request, the list data always comes after the profile reply.
        StringRequest request = new StringRequest(Request.Method.GET, url, listener, errorListener )
        {
            @Override
            public Map<String, String> getHeaders()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");

                String auth = "API_USER:API_PASSWORD";
                String base64EncodedCredentials = "Basic "+ Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                params.put("Authorization",  base64EncodedCredentials);
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // This request and the directs request below are in flight together, and their replies may
        // arrive in either order.
        VolleySingleton.getInstance(MainActivity.this).getRequestQueue().add( request );

        // =========================================================================================
        //  pending directs count
        // =========================================================================================

        String lurl = "https://service.example/rc.svc/rest/getdirectdata/" + userId + "/pending";

        Response.Listener<String> directsListener = new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                JSONArray jsonArray;
                try
                {
                    jsonArray = new JSONArray( response );

                    JSONObject resultObject = jsonArray.getJSONObject(0);

                    String accountNo = resultObject.getString("ID");

                    // The same "No Data Available" marker row means there are no pending directs,
                    // so the badge stays hidden instead of showing 1.
                    if (accountNo.equalsIgnoreCase("No Data Available"))
                    {
                        directCount.setVisibility(View.GONE);
                    }
                    else
                    {
                        directCount.setVisibility(View.VISIBLE);
                        directCount.setText(""+jsonArray.length());

                        // The alpha animation goes from 0 to 1 over 400 ms, reverses and repeats
                        // without end, so the count keeps pulsing until the view is gone. It
                        // starts 20 ms after being set.
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(400); //You can manage the time of the blink with this parameter
                        anim.setStartOffset(20);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(Animation.INFINITE);
                        directCount.startAnimation(anim);
                    }
                }
                catch (Exception e)
                {
                }

            }
        };

        Response.ErrorListener directsErrorListener = new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                AppUtils.showNetworkError( getApplicationContext(), error );
            }
        };

        StringRequest directsRequest = new StringRequest(Request.Method.GET, lurl, directsListener, directsErrorListener )
        {
            @Override
            public Map<String, String> getHeaders()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");

                String auth = "API_USER:API_PASSWORD";
                String base64EncodedCredentials = "Basic "+ Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                params.put("Authorization",  base64EncodedCredentials);
                return params;
            }
        };

        directsRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance(MainActivity.this).getRequestQueue().add( directsRequest );



        //Getting current version
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try
        {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        String version = info.versionName;
        // The installed versionName and this activity are passed to VersionCheckTask, which is
        // started here without waiting for any of the network replies.
        VersionCheckTask versionCheckTask = new VersionCheckTask(version, MainActivity.this);
        versionCheckTask.execute();

        try
        {
            // The fab fades in when the screen opens. A failure to load the animation is caught,
            // and the button is then shown without it.
            fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
            directsFab.startAnimation(fadeAnimation);
        }
        catch (Exception e)
        {
            String msg = e.getMessage();
        }

        directsFab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MainActivity.this, MyDirect_Income.class);
                startActivity(intent);

            }
        });


        try
        {
            if (userType.equalsIgnoreCase("ADMIN"))
            {
                loadAllData(userId, "1", "RECEIVER", userType);
            }
        }
        catch (Exception e)
        {

        }

        // Each spinner label maps back to its pool number, the reverse of the profile switch:
        // "Pool D-2" loads pool "8". A label that matches none of the twelve, or a user who is not
        // an admin, loads nothing.
        adminLevelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {

                selectedPool = adapterView.getItemAtPosition(i).toString();

                try
                {
                    if (userType.equalsIgnoreCase("ADMIN"))
                    {
                        if (selectedPool.equalsIgnoreCase("Pool A-1"))
                        {
                            loadAllData(userId, "1",  "RECEIVER", userType);
                        }
                        else if (selectedPool.equalsIgnoreCase("Pool A-2"))
                        {
                            loadAllData(userId, "2",  "RECEIVER", userType);
                        }
                        else if (selectedPool.equalsIgnoreCase("Pool B-1"))
                        {
                            loadAllData(userId, "3",  "RECEIVER", userType);
                        }
                        else if (selectedPool.equalsIgnoreCase("Pool B-2"))
                        {
                            loadAllData(userId, "4",  "RECEIVER", userType);
                        }
                        else if (selectedPool.equalsIgnoreCase("Pool C-1"))
                        {
                            loadAllData(userId, "5",  "RECEIVER", userType);
                        }
                        else if (selectedPool.equalsIgnoreCase("Pool C-2"))
                        {
                            loadAllData(userId, "6",  "RECEIVER", userType);
                        }
                        else if (selectedPool.equalsIgnoreCase("Pool D-1"))
                        {
                            loadAllData(userId, "7",  "RECEIVER", userType);
                        }
                        else if (selectedPool.equalsIgnoreCase("Pool D-2"))
                        {
                            loadAllData(userId, "8",  "RECEIVER", userType);
                        }
                        else if (selectedPool.equalsIgnoreCase("Pool E-1"))
                        {
                            loadAllData(userId, "9",  "RECEIVER", userType);
                        }
                        else if (selectedPool.equalsIgnoreCase("Pool E-2"))
                        {
                            loadAllData(userId, "10",  "RECEIVER", userType);
                        }
                        else if (selectedPool.equalsIgnoreCase("Pool F-1"))
                        {
                            loadAllData(userId, "11",  "RECEIVER", userType);
                        }
                        else if (selectedPool.equalsIgnoreCase("Pool F-2"))
                        {
                            loadAllData(userId, "12",  "RECEIVER", userType);
                        }
                    }
                }
                catch (Exception e)
                {
                    String msg = e.getMessage();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        // The button relies on successCount from the latest loadAllData reply. Below six approvals
        // it shows a local refusal and sends no request.
        nextLevelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (successCount >= 6)
                {
                    requestNextLevel(userId, levelStatus);
                }
                else
                {
                    android.support.v7.app.d.a_2 builder = new android.support.v7.app.d.a_2(MainActivity.this);

                    builder.a("Ooops!");
                    builder.b("You Are Not Applicable Right Now!");
                    builder.a(false);
                    builder.a("Ok", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    });
                    // create alert dialog
                    android.support.v7.app.d alertDialog = builder.a();

                    // show it
                    alertDialog.show();
                }
            }
        });
    }


    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START) )
        {
            drawer.closeDrawer(GravityCompat.START);
        }

        // ALERT MESSAGE

        android.support.v7.app.d.a_2 builder = new android.support.v7.app.d.a_2( MainActivity.this );


        builder.a( "Warning" );

        builder.b( "Are You Sure You Want To Exit" );

        builder.a( false );

        // Leaving the app goes only through this OK handler, which finishes the activity.
        // super.onBackPressed is never called, so a back press always ends at this prompt.
        builder.a( "Ok", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {


                dialog.cancel();
                finish();
            }
        } );

        builder.b( "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        } );

        android.support.v7.app.d alertDialog = builder.a();

        alertDialog.show();

    }

    @Override
    protected void onDestroy()
    {
        // Stops the countdown so that onTick and onFinish cannot update views or open a prompt
        // after the activity is destroyed.
        if (deadlineTimer != null)
        {
            deadlineTimer.cancel();
        }
        super.onDestroy();
    }


    /**
     * Hides the button and shows the progress bar while it POSTs the user id and level as JSON. It
     * is called from the button and from ReceiverAdapter when six approvals are drawn.
     */
    void requestNextLevel(final String userId, final String levelStatus)
    {
        nextLevelButton.setVisibility(View.GONE);
        levelProgress.setVisibility(View.VISIBLE);
        levelProgress.setClickable(false);

        String url = "https://service.example/rc.svc/rest/fornxtlevel";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                levelProgress.setVisibility(View.GONE);
                nextLevelButton.setVisibility(View.GONE);

                try
                {
                    JSONObject jsonObject = new JSONObject( response );
                    // The reply is expected as an object holding fornxtlevelResult, which holds
                    // Response. Only the exact, case-sensitive text "Fail" counts as a refusal,
                    // and any other value restarts the screen.
                    JSONObject jResult = jsonObject.getJSONObject("fornxtlevelResult");
                    String res = jResult.getString("Response");

                    if (res.equals("Fail"))
                    {
                        android.support.v7.app.d.a_2 builder = new android.support.v7.app.d.a_2(MainActivity.this);

                        builder.a("Ooops!");
                        builder.b("You Are Not Applicable Right Now!");
                        builder.a(false);
                        builder.a("Ok", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.cancel();
                            }
                        });
                        // create alert dialog
                        android.support.v7.app.d alertDialog = builder.a();

                        // show it
                        alertDialog.show();
                    }
                    else
                    {
                            // Restarting the activity reloads the profile, so the new pool and
                            // lists appear with the session markers reset.
                            Intent intent = getIntent();
                            startActivity(intent);
                            finish();
                    }

                }
                catch (Exception e)
                {
                }
            }
        },new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // On failure the button stays hidden too, so another attempt needs a refresh or a
                // new launch.
                levelProgress.setVisibility(View.GONE);
                nextLevelButton.setVisibility(View.GONE);
                AppUtils.showNetworkError( getApplicationContext(), error );
            }
        })
        {
            // Marks the body as JSON in UTF-8. getHeaders also sends a plain JSON Content-Type
            // header.
            @Override
            public String getBodyContentType()
            {
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");

                String auth = "API_USER:API_PASSWORD";
                String base64EncodedCredentials = "Basic "+ Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                params.put("Authorization",  base64EncodedCredentials);
                return params;
            }

            @Override
            public byte[] getBody()
            {
                // For user U1 at level 3 the body is {"uid":"U1","level":"3"}, although the key
                // order depends on the HashMap. getBytes uses the platform default charset, which
                // is UTF-8 on Android.
                HashMap<String, String> postParam = new HashMap<>();

                postParam.put("uid", userId);
                postParam.put("level", levelStatus);


                return new JSONObject(postParam).toString().getBytes();
            }
        };


        // This POST has a shorter first timeout of 30,000 ms than the 50,000 ms used by the GET
        // requests.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance(MainActivity.this).getRequestQueue().add( request );
    }


    /**
     * Fetches the rows for one pool and role and rebuilds the receiver grid from them. It also
     * recounts successCount, itemCount and levelType, which the next-level checks depend on.
     */
    protected void loadAllData(final String userId, final String pool, final String role, final String userType)
    {
        // The list is cleared both now and again when the reply arrives. If two loads overlap, for
        // example after quick spinner changes, each reply empties the list first, so only the
        // latest reply's rows remain in allRecords.
        allRecords.clear();


        String url = "https://service.example/rc.svc/rest/getalldata/" + userId + "/" + pool + "/"+role+"/"+userType;

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {

                try
                {
                    // Both counters go back to 0 before parsing, so a reply that fails to parse
                    // leaves successCount at 0 and the next-level button keeps refusing.
                    itemCount = 0;
                    successCount = 0;

                    allRecords.clear();
                    JSONArray jsonArray = new JSONArray(response);

                    JSONObject resultObject = jsonArray.getJSONObject(0);

                    String accountNo = resultObject.getString("ID");


                    itemCount = jsonArray.length();

                    // With no rows an admin sees the message text instead of the grid, while other
                    // users still get a fixed six-slot adapter. Slots at or beyond the size of the
                    // items list show the placeholder card.
                    if (accountNo.equalsIgnoreCase("No Data Available"))
                    {
                        if (userType.equalsIgnoreCase("admin"))
                        {
                            messageText.setVisibility(View.VISIBLE);
                            receiverList.setVisibility(View.GONE);
                        }
                        else
                        {

                            messageText.setVisibility(View.GONE);
                            receiverList.setVisibility(View.VISIBLE);


                            receiverAdapter = new ReceiverAdapter( MainActivity.this, senderItems, allRecords, userType );
                            receiverList.setAdapter( receiverAdapter );
                            receiverAdapter.notifyDataSetChanged();
                        }

                    }
                    else
                    {
                        messageText.setVisibility(View.GONE);
                        receiverList.setVisibility(View.VISIBLE);

                        // Rows for this view mean the countdown does not apply, so the timer and
                        // watch button are hidden.
                        watchButton.setVisibility(View.GONE);
                        timerText.setVisibility(View.GONE);

                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            allRecords.add(jsonObject);
                            currentRecord = new AppUtils();

                            currentRecord.ref = jsonObject.getString("ID");

                            currentRecord.title = jsonObject.getString("receiverid");
                            currentRecord.category = jsonObject.getString("amount");
                            currentRecord.body =  jsonObject.getString("senderid");
                            currentRecord.status = jsonObject.getString("senderdate");
                            currentRecord.receiverId = jsonObject.getString("path");
                            currentRecord.reference = jsonObject.getString("accno");

                            levelType = jsonObject.getString("leveltype");

                            String status = jsonObject.getString("receiverstatus");

                            // Only "Success" rows are counted, ignoring case: for example, four
                            // rows with three successes give 3, which is below the six needed for
                            // the next level.
                            if (status.equalsIgnoreCase("Success"))
                            {
                                successCount += 1;
                            }

                            receiverItems.add(currentRecord);

                        }

                        // userType is passed as the role, so an admin's grid has one card per row,
                        // while any other role gets exactly six slots.
                        receiverAdapter = new ReceiverAdapter( MainActivity.this, receiverItems, allRecords, userType );
                        receiverList.setAdapter( receiverAdapter );
                        receiverAdapter.notifyDataSetChanged();
                    }
                }
                catch (Exception e)
                {
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                AppUtils.showNetworkError( getApplicationContext(), error );
            }
        })
        {
            @Override
            public Map<String, String> getHeaders()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");

                String auth = "API_USER:API_PASSWORD";
                String base64EncodedCredentials = "Basic "+ Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                params.put("Authorization",  base64EncodedCredentials);
                return params;
            }

        };

        request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance(MainActivity.this).getRequestQueue().add( request );
    }



    /**
     * Each item opens its screen, or runs logout or share. The drawer is then closed whatever was
     * picked, and returning true lets NavigationView show the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected( MenuItem item )
    {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_profile)
        {
            Intent intent = new Intent( MainActivity.this, Profile.class );
            startActivity( intent );
        }
        else if (id == R.id.nav_directs)
        {
            Intent intent = new Intent( MainActivity.this, Directs.class );
            startActivity( intent );
        }
        else if (id == R.id.nav_directsIncome)
        {
            Intent intent = new Intent( MainActivity.this, MyDirect_Income.class );
            startActivity( intent );
        }
        else if (id == R.id.nav_logout)
        {
            // Logout clears the pin, the two login booleans and flag, then opens Login with
            // NEW_TASK and CLEAR_TOP and finishes this screen. FINISH is left unchanged here and
            // is rewritten by the next onCreate.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
            // set title
            alertDialogBuilder.setTitle("Logout");
            // set dialog message
            alertDialogBuilder
                    .setMessage("Are You Sure you want to Logout? ")
                    .setCancelable(false)
                    .setPositiveButton("OK",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog,int id)
                        {
                            // if this button is clicked, close
                            // current activity
                            session.editor.remove("pin");
                            session.editor.putBoolean("IsSetpin", false);
                            session.editor.putBoolean("IsLoggedIn", false);
                            session.editor.putString("flag", "0");
                            session.editor.commit();

                            Intent intent = new Intent(MainActivity.this, Login.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();

                        }
                    })

                    .setNegativeButton("Cancel",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog,int id)
                        {
                            // if this button is clicked, just close
                            // the dialog box and do nothing
                            dialog.cancel();
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }
        else if (id == R.id.nav_reports)
        {
            Intent intent = new Intent( MainActivity.this, Reports.class );
            startActivity( intent );
        }
        else if (id == R.id.nav_epins)
        {
            Intent intent = new Intent( MainActivity.this, MyEpins.class );
            startActivity( intent );
        }
        else if (id == R.id.nav_accst)
        {
            Intent intent = new Intent( MainActivity.this, AccStatement.class );
            startActivity( intent );
        }
        else if (id == R.id.nav_share)
        {
            try {
                Uri bmpUri = null;
                try {
                    // The logo is decoded and saved into MediaStore images so that it can be
                    // attached as a stream. If the insert returns null, Uri.parse throws a
                    // NullPointerException, which is caught, and the share goes out with a null
                    // stream.
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                    bmpUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), icon, null, null));
                } catch (NullPointerException e)
                {

                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "GiveCircle");
                share.putExtra(Intent.EXTRA_TEXT, "GiveCircle Application link for download http://download.example/app");
                share.putExtra(Intent.EXTRA_STREAM, bmpUri);
                // The chooser lets the user pick a target app. The outer catch handles the case
                // where no activity can take the chooser intent.
                startActivity(Intent.createChooser(share, "Share with"));
            }
            catch (ActivityNotFoundException e)
            {
            }
        }
        else if (id == R.id.nav_about)
        {
            Intent intent = new Intent( MainActivity.this, AboutUs.class );
            startActivity( intent );
        }
        else if (id == R.id.nav_contact)
        {
            Intent intent = new Intent( MainActivity.this, ContactUs.class );
            startActivity( intent );
        }
        else if (id == R.id.nav_location)
        {
            Intent intent = new Intent( MainActivity.this, MapsActivity.class );
            startActivity( intent );
        }

        DrawerLayout drawer = (DrawerLayout) findViewById( R.id.drawer_layout );
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Same share flow as the drawer item. Returning true consumes the click, and every other
        // item goes to the superclass.
        if (id == R.id.action_share)
        {
            try {
                Uri bmpUri = null;
                try {
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                    bmpUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), icon, null, null));
                } catch (NullPointerException e)
                {

                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "GiveCircle");
                share.putExtra(Intent.EXTRA_TEXT, "GiveCircle Application link for download http://download.example/app");
                share.putExtra(Intent.EXTRA_STREAM, bmpUri);
                startActivity(Intent.createChooser(share, "Share with"));
            }
            catch (ActivityNotFoundException e)
            {
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
    {
        // Only request code 10 is handled here, and only its first result decides
        // permissionDenied. Every other code goes to the superclass.
        switch (requestCode)
        {
            case 10:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    permissionDenied = 0;
                } else
                {
                    permissionDenied = 1;
                }
                break;

            default:
                super.onRequestPermissionsResult( requestCode, permissions, grantResults );

        }
    }

    /**
     * Receiver grid adapter: the items list only decides whether a slot is a real card, while
     * jsonItems supplies every shown value and the click extras.
     */
    public final class ReceiverAdapter extends android.support.v7.widget.RecyclerView.Adapter< android.support.v7.widget.RecyclerView.ViewHolder>
    {
        private Context context;
        private LayoutInflater inflater;
        List< AppUtils > items;
        ArrayList <JSONObject> jsonItems;

        View rowView;
        private int selectedPosition = -1;

        int itemCount;

        String role = "";

        public ReceiverAdapter( Context context, List< AppUtils > items, ArrayList <JSONObject> jsonRecords, String role)
        {
            this.context = context;
            inflater = LayoutInflater.from( context );
            this.items = items;

            this.jsonItems = jsonRecords;
            this.role = role;

            // admins see every record, users see six slots
            if (role.equalsIgnoreCase("ADMIN"))
            {
                // The count is fixed when the adapter is built: an admin with 9 rows gets 9 cards.
                // Later changes to the shared list do not change this number.
                itemCount = jsonRecords.size();
            }
            else
            {
                itemCount = 6;
            }

        }

        @Override
        public int getItemCount()
        {
            return itemCount;
        }

        @Override
        public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            rowView = inflater.inflate( R.layout.recv_layout_item, parent, false );
            return new ReceiverHolder(rowView);
        }

        @Override
        public void onBindViewHolder( android.support.v7.widget.RecyclerView.ViewHolder holder, final int position)
        {
            final ReceiverHolder recViewHolder = ( ReceiverHolder ) holder;

            // A slot beyond the items list shows only the comment text and a "coming soon" image,
            // and returns before any click listener is attached.
            if (position >= items.size())
            {
                recViewHolder.commentText.setVisibility(View.VISIBLE);
                recViewHolder.amountText.setVisibility(View.GONE);
                recViewHolder.nameText.setVisibility(View.GONE);
                recViewHolder.mobileText.setVisibility(View.GONE);
                recViewHolder.idText.setVisibility(View.GONE);
                recViewHolder.sandImage.setVisibility(View.GONE);
                recViewHolder.phoneImage.setVisibility(View.GONE);


                recViewHolder.userImage.setBackgroundResource(R.drawable.ic_comingsoon);
                return;
            }
            else
            {
                try
                {
                    // The amount is read as an integer and shown after the currency label. A
                    // missing key or a non-numeric value jumps to the catch and leaves that card's
                    // texts unset.
                    int amount = jsonItems.get(position).getInt("amount");
                    String amt = currencyLabel+" "+amount;

                    recViewHolder.nameText.setText(jsonItems.get(position).getString("sendernm"));
                    recViewHolder.mobileText.setText(jsonItems.get(position).getString("senderno"));
                    recViewHolder.idText.setText(jsonItems.get(position).getString("senderid"));
                    recViewHolder.amountText.setText(amt);

                    if (jsonItems.get(position).getString("receiverstatus").equalsIgnoreCase("Success"))
                    {
                        recViewHolder.sandImage.setBackgroundResource(R.drawable.ic_check_mark);
                        recViewHolder.userImage.setBackgroundResource(R.drawable.ic_success);

                        // This triggers only for role "user", ignoring case. Resetting the shared
                        // count means the next bind of another approved card does not send a
                        // second request, and loadAllData recounts it on its next reply.
                        if (successCount >= 6 && role.equalsIgnoreCase("user"))
                        {
                            // ask once, not again for each approved item drawn
                            successCount = 0;
                            requestNextLevel(userId, levelStatus);
                        }

                    }
                    else
                    {
                        recViewHolder.sandImage.setBackgroundResource(R.drawable.ic_sand_clock);
                        recViewHolder.userImage.setBackgroundResource(R.drawable.ic_receiver);
                    }

                }
                catch (Exception e)
                {
                    String msg = e.getMessage();
                }
            }

            // A senderdate that reads as the text "null" means the sender has not responded, so
            // only a toast is shown. Otherwise the full row is passed to UserApproval as extras.
            recViewHolder.allocatedCard.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        if (!jsonItems.get(position).getString("senderdate").equals("null"))
                        {
                            Intent intent = new Intent(MainActivity.this, UserApproval.class);
                            intent.putExtra("ID", jsonItems.get(position).getString("ID"));
                            intent.putExtra("userid", jsonItems.get(position).getString("senderid"));
                            intent.putExtra("receiverid", jsonItems.get(position).getString("receiverid"));
                            intent.putExtra("amt", jsonItems.get(position).getInt("amount"));
                            intent.putExtra("path", jsonItems.get(position).getString("path"));
                            intent.putExtra("date", jsonItems.get(position).getString("senderdate"));
                            intent.putExtra("accno", jsonItems.get(position).getString("accno"));
                            intent.putExtra("level", jsonItems.get(position).getString("leveltype"));
                            intent.putExtra("sendername", jsonItems.get(position).getString("sendernm"));
                            intent.putExtra("status", jsonItems.get(position).getString("receiverstatus"));
                            startActivity(intent);
                        }
                        else
                        {
                            Toast.makeText( getApplicationContext(), "Wait for Sender Response !", Toast.LENGTH_LONG ).show();
                        }
                    }
                    catch (Exception e)
                    {
                        String msg = e.getMessage();
                    }
                }
            });
        }

        /**
         * The child views are looked up once per inflated row, so binding only sets their
         * contents.
         */
        final class ReceiverHolder extends RecyclerView.ViewHolder
        {
            TextView nameText;
            TextView idText;
            TextView amountText;
            TextView mobileText;
            TextView commentText;
            CardView allocatedCard;
            SimpleDraweeView sandImage;
            SimpleDraweeView userImage;
            SimpleDraweeView phoneImage;

            public ReceiverHolder(View itemView) {
                super(itemView);

                nameText = (TextView) itemView.findViewById(R.id.name);
                idText = (TextView) itemView.findViewById(R.id.id);
                amountText = (TextView) itemView.findViewById(R.id.amt);
                mobileText = (TextView) itemView.findViewById(R.id.mob_no);
                commentText = (TextView) itemView.findViewById(R.id.coms);
                allocatedCard = (CardView) itemView.findViewById(R.id.UserAllocated);
                sandImage = (SimpleDraweeView) itemView.findViewById(R.id.sand);
                userImage = (SimpleDraweeView) itemView.findViewById(R.id.userImg);
                phoneImage = (SimpleDraweeView) itemView.findViewById(R.id.phone);

            }
        }
    }


    /**
     * Sender grid adapter: unlike the receiver grid, it has one card per JSON row and no fixed six
     * slots.
     */
    public final class SenderAdapter extends android.support.v7.widget.RecyclerView.Adapter< android.support.v7.widget.RecyclerView.ViewHolder>
    {
        private Context context;
        private LayoutInflater inflater;
        List< AppUtils > items;
        ArrayList <JSONObject> jsonItems;

        View rowView;
        private int selectedPosition = -1;

        public SenderAdapter( Context context, List< AppUtils > items, ArrayList <JSONObject> jsonRecords )
        {
            this.context = context;
            inflater = LayoutInflater.from( context );
            this.items = items;
            this.jsonItems = jsonRecords;
        }

        @Override
        public int getItemCount()
        {
            return jsonItems.size();
        }

        @Override
        public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            rowView = inflater.inflate( R.layout.sender_layout_item, parent, false );
            return new SenderHolder(rowView);
        }

        @Override
        public void onBindViewHolder( android.support.v7.widget.RecyclerView.ViewHolder holder, final int position)
        {
            final SenderHolder recViewHolder = ( SenderHolder ) holder;

            // A position beyond the items list shows the placeholder card, with its status icon
            // and details hidden.
            if (position >= items.size())
            {
                recViewHolder.commentText.setVisibility(View.VISIBLE);
                recViewHolder.amountText.setVisibility(View.GONE);
                recViewHolder.nameText.setVisibility(View.GONE);
                recViewHolder.mobileText.setVisibility(View.GONE);
                recViewHolder.idText.setVisibility(View.GONE);
                recViewHolder.statusImage.setVisibility(View.GONE);

                recViewHolder.userImage.setBackgroundResource(R.drawable.ic_comingsoon);
                return;
            }
            else
            {
                try
                {
                    int amount = jsonItems.get(position).getInt("amount");
                    String amt = currencyLabel+" "+amount;

                    recViewHolder.idText.setText(jsonItems.get(position).getString("receiverid"));
                    recViewHolder.nameText.setText(jsonItems.get(position).getString("receivernm"));
                    recViewHolder.mobileText.setText(jsonItems.get(position).getString("receiverno"));
                    recViewHolder.amountText.setText(amt);

                    String status = jsonItems.get(position).getString("receiverstatus");
                    // "Success" gets the check mark and success image, and any other status gets
                    // the sand clock and pending image.
                    if (jsonItems.get(position).getString("receiverstatus").equalsIgnoreCase("Success"))
                    {
                        status = jsonItems.get(position).getString("receiverstatus");
                        recViewHolder.statusImage.setBackgroundResource(R.drawable.ic_check_mark);
                        recViewHolder.userImage.setBackgroundResource(R.drawable.ic_success);
                    }
                    else
                    {
                        recViewHolder.statusImage.setBackgroundResource(R.drawable.ic_sand_clock);
                        recViewHolder.userImage.setBackgroundResource(R.drawable.ic_pending);
                    }

                }
                catch (Exception e)
                {
                    String msg = e.getMessage();
                }

            }

            // Approved rows do nothing when tapped. If the receiver has not approved but the
            // sender status is already "Success", a wait toast appears; otherwise ReceiverBanks
            // opens with the row ID and receiver id.
            recViewHolder.sponsorCard.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    try
                    {
                        if (!jsonItems.get(position).getString("receiverstatus").equalsIgnoreCase("Success"))
                        {
                            if (jsonItems.get(position).getString("senderstatus").
                                    equalsIgnoreCase("Success"))
                            {
                                Toast.makeText(getApplicationContext(), "Wait for Receiver Response !", Toast.LENGTH_LONG).show();
                            } else
                            {
                                Intent intent = new Intent(MainActivity.this, ReceiverBanks.class);
                                intent.putExtra("id", jsonItems.get(position).getString("ID"));
                                intent.putExtra("userid", jsonItems.get(position).getString("receiverid"));
                                startActivity(intent);
                            }
                        }

                    }
                    catch (Exception e)
                    {
                    }
                }
            });

        }

        /**
         * Holds the child views of one sender card, looked up once when the row is inflated.
         */
        final class SenderHolder extends RecyclerView.ViewHolder
        {
            TextView nameText;
            TextView idText;
            TextView amountText;
            TextView mobileText;
            CardView sponsorCard;
            SimpleDraweeView statusImage;
            SimpleDraweeView userImage;
            TextView commentText;


            public SenderHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.name);
                idText = (TextView) itemView.findViewById(R.id.id);
                amountText = (TextView) itemView.findViewById(R.id.amt);
                mobileText = (TextView) itemView.findViewById(R.id.mob_no);
                sponsorCard = (CardView) itemView.findViewById(R.id.sponsorUser);
                statusImage = (SimpleDraweeView) itemView.findViewById(R.id.img);
                userImage = (SimpleDraweeView) itemView.findViewById(R.id.userImg);
                commentText = (TextView) itemView.findViewById(R.id.coms);


            }
        }
    }

}
