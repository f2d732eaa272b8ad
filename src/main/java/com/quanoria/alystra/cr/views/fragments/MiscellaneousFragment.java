/*
 * Runs a screen with three buttons: start or end a break for the unit, show today's order sum, and
 * show the unit's places in its queues. Each button sends one asynchronous request through the
 * shared RequestManager queue. onCreateView wires the buttons, hides the queue button when the
 * stored configuration turns queue-place support off, and then fetches the unit state. The string
 * currentUnitStatus is shared by the break button's click handler, the request callbacks and
 * refreshBreakButtons. Every request shows the progress bar when sent and hides it in its
 * callback, and callbacks check isAdded before they touch buttons, snackbars or dialogs, since a
 * response can arrive after the fragment is detached.
 */
package com.quanoria.alystra.cr.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.controllers.JsonPersistentController;
import com.quanoria.alystra.cr.models.ErrorType;
import com.quanoria.alystra.cr.models.QueuePosition;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.utils.ViewUtil;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.base.VolleyErrorUtil;
import com.quanoria.alystra.cr.volley.requests.GetOrderSumRequest;
import com.quanoria.alystra.cr.volley.requests.GetUnitPlaceInQueueRequest;
import com.quanoria.alystra.cr.volley.requests.GetUnitStateRequest;
import com.quanoria.alystra.cr.volley.requests.PutUnitEndPauseRequest;
import com.quanoria.alystra.cr.volley.requests.PutUnitStartPauseRequest;

public class MiscellaneousFragment extends Fragment {

    public static String TAG = "MiscellaneousFragment";

    private Button startBreak;
    private Button todaysEarnings;
    private Button queueRank;
    /**
     * Last known unit state as a server string. The code acts on IN_WORK, EMPTY and PAUSED, and
     * uses NONE while the state is unknown; in that state the break button is drawn disabled and
     * its clicks do nothing.
     */
    private String currentUnitStatus;
    /**
     * Host activity, captured in onCreateView; the dialog callbacks cast it to Activity to check
     * isFinishing before showing.
     */
    Context context;
    JsonPersistentController jsonPersistentController;
    /**
     * Read from persisted JSON each time the view is created; only its queue-place flag is used
     * here.
     */
    MobileAppConfiguration mobileAppConfiguration;
    private ProgressBar progressBar;

    static MiscellaneousFragment newInstance(int num) {
        return new MiscellaneousFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.miscellaneous_fragment, container, false);
        startBreak = v.findViewById(R.id.startBreak);
        todaysEarnings = v.findViewById(R.id.todaysEarnings);
        queueRank = v.findViewById(R.id.queueRank);
        progressBar = v.findViewById(R.id.miscProgressBar);

        getActivity().setTitle(getResources().getString(R.string.miscellaneous));

        context = getActivity();
        // Starting as NONE makes the break button ignore clicks until the unit-state request
        // answers.
        currentUnitStatus = "NONE";

        jsonPersistentController = new JsonPersistentController();

        mobileAppConfiguration = jsonPersistentController.getMobileAppConfiguration(getActivity());

        // One button toggles the break. In IN_WORK or EMPTY a click starts a break, in PAUSED it
        // ends one, and in any other state, NONE included, the click is ignored.
        startBreak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("IN_WORK".equals(currentUnitStatus) || "EMPTY".equals(currentUnitStatus)) {
                    startBreakFuc();
                } else if ("PAUSED".equals(currentUnitStatus)) {
                    endBreakFuc();
                }
            }
        });

        queueRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queueRankFuc();
            }
        });

        todaysEarnings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                todaysEarningsFuc();
            }
        });

        // The queue-place flag decides whether the queue button exists on screen at all; GONE also
        // removes it from the layout.
        if (mobileAppConfiguration.getGeneralProperties().getQueuePlaceSupport())
            queueRank.setVisibility(View.VISIBLE);
        else
            queueRank.setVisibility(View.GONE);

        // Fetched last, after the listeners are set, so the response can redraw the break button.
        getCurrentUnitStatus();

        return v;
    }

    /**
     * Asks the server for the unit state and stores it. On failure the state falls back to NONE,
     * so the break button's click handler ignores presses.
     */
    public void getCurrentUnitStatus() {
        showProgress();

        RequestManager.Companion.getInstance().addToRequestQueue(new GetUnitStateRequest(response -> {
            hideProgress();
            // The status is stored even when the fragment is detached; only the button redraw
            // waits on isAdded.
            currentUnitStatus = response.getUnitStatus();
            if (isAdded()) {
                refreshBreakButtons();
            }
        }, error -> {
            hideProgress();
            currentUnitStatus = "NONE";
        }));
    }

    /**
     * Sends the start-pause request. On success the state is set to PAUSED locally rather than
     * fetched again, so the button switches to its end-break look at once.
     */
    public void startBreakFuc() {
        showProgress();

        RequestManager.Companion.getInstance().addToRequestQueue(new PutUnitStartPauseRequest(response -> {
            hideProgress();

            if (isAdded()) {
                ViewUtil.showSnackBar(getActivity(), startBreak, getString(R.string.pause_started), 1);
                currentUnitStatus = "PAUSED";
                refreshBreakButtons();
            }
        }, error -> {
                    hideProgress();

                    if (isAdded()) {
                        hideProgress();

                        // Maps the Volley error to an ErrorType for a break request. Any type not
                        // handled in the switch shows no message, only the hidden progress bar.
                        ErrorType errorType = VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.UNIT_BREAK);

                        switch (errorType) {
                            case UNIT_WRONG_STATE:
                                ViewUtil.showSnackBar(getActivity(), startBreak, getString(R.string.unit_invalid_status), 2);
                                break;
                            case UNIT_STATE_DOES_NOT_EXIST:
                                ViewUtil.showSnackBar(getActivity(), startBreak, getString(R.string.error_status_does_not_exist), 2);
                                break;
                            case UNIT_NOT_FOUND:
                                ViewUtil.showSnackBar(getActivity(), startBreak, getString(R.string.error_1003_unit_not_found), 2);
                                break;
                            case INVALID_LOGIN:
                                ViewUtil.showSnackBar(getActivity(), startBreak, getString(R.string.error_code_1002), 2);
                                break;
                            case INVALID_RESPONSE:
                                ViewUtil.showSnackBar(getActivity(), queueRank, getString(R.string.invalid_response), 2);
                                break;
                            case NO_NETWORK:
                                ViewUtil.showNoNetworkError(getActivity(), startBreak);
                                break;
                        }
                    }
                }
        ));
    }

    /**
     * Ends a pause, mirroring startBreakFuc. Success sets the state to IN_WORK locally, and
     * failures go through the same UNIT_BREAK error cases.
     */
    public void endBreakFuc() {
        showProgress();

        RequestManager.Companion.getInstance().addToRequestQueue(new PutUnitEndPauseRequest(response -> {
            hideProgress();

            if (isAdded()) {
                ViewUtil.showSnackBar(getActivity(), startBreak, getString(R.string.pause_started), 1);
                currentUnitStatus = "IN_WORK";
                refreshBreakButtons();
            }
        }, error -> {
                    hideProgress();

                    if (isAdded()) {
                        hideProgress();

                        ErrorType errorType = VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.UNIT_BREAK);

                        switch (errorType) {
                            case UNIT_WRONG_STATE:
                                ViewUtil.showSnackBar(getActivity(), startBreak, getString(R.string.unit_invalid_status), 2);
                                break;
                            case UNIT_STATE_DOES_NOT_EXIST:
                                ViewUtil.showSnackBar(getActivity(), startBreak, getString(R.string.error_status_does_not_exist), 2);
                                break;
                            case UNIT_NOT_FOUND:
                                ViewUtil.showSnackBar(getActivity(), startBreak, getString(R.string.error_1003_unit_not_found), 2);
                                break;
                            case INVALID_LOGIN:
                                ViewUtil.showSnackBar(getActivity(), startBreak, getString(R.string.error_code_1002), 2);
                                break;
                            case INVALID_RESPONSE:
                                ViewUtil.showSnackBar(getActivity(), queueRank, getString(R.string.invalid_response), 2);
                                break;
                            case NO_NETWORK:
                                ViewUtil.showNoNetworkError(getActivity(), startBreak);
                                break;
                        }
                    }
                }
        ));
    }

    /**
     * Fetches the order sum and shows it as the whole message of a dialog with a single continue
     * button.
     */
    public void todaysEarningsFuc() {
        showProgress();

        RequestManager.Companion.getInstance().addToRequestQueue(new GetOrderSumRequest(response -> {
            if (isAdded()) {
                hideProgress();

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(response.getTransportOrderSum());
                builder.setPositiveButton(getResources().getString(R.string.continue_txt), (dialog, which) ->
                {
                    dialog.dismiss();
                });

                AlertDialog dialog = builder.create();
                // The dialog is shown only while the host activity is not finishing, since showing
                // a dialog on a finishing activity can throw a window error.
                if (!((Activity) context).isFinishing()) {
                    dialog.show();
                }
            }
        }, error -> {

            if (isAdded()) {
                hideProgress();

                // ORDER_SUM selects the order-sum error cases; types not listed show nothing.
                ErrorType errorType = VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.ORDER_SUM);

                switch (errorType) {
                    case ORDER_SUM_NO_STATUS:
                        ViewUtil.showSnackBar(getActivity(), queueRank, getString(R.string.get_order_sum_error_code_1041), 2);
                        break;
                    case ORDER_SUM_ERROR_OCCURED:
                        ViewUtil.showSnackBar(getActivity(), queueRank, getString(R.string.get_order_sum_error_code_1042), 2);
                        break;
                    case INVALID_LOGIN:
                        ViewUtil.showSnackBar(getActivity(), queueRank, getString(R.string.error_code_1002), 2);
                        break;
                    case INVALID_RESPONSE:
                        ViewUtil.showSnackBar(getActivity(), queueRank, getString(R.string.invalid_response), 2);
                        break;
                    case NO_NETWORK:
                        ViewUtil.showNoNetworkError(getActivity(), queueRank);
                        break;
                }
            }
        }));
    }

    /**
     * Fetches the unit's places in its queues and lists them in a dialog, one line per queue.
     */
    public void queueRankFuc() {
        showProgress();

        RequestManager.Companion.getInstance().addToRequestQueue(new GetUnitPlaceInQueueRequest(response -> {
            if (isAdded()) {
                hideProgress();

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                StringBuilder message = new StringBuilder();
                // Stays true until at least one entry with both a name and a position is written.
                // For example, with entries (A, 3) and (null, 5), only the A line is written and
                // the flag turns false. An empty list, or one where every entry lacks a field,
                // ends with the no-positions text.
                boolean positionMissing = true;
                if (response.getQueuePositions().size() > 0) {
                    for (QueuePosition pos : response.getQueuePositions()) {
                        if (pos.getQueueName() != null && pos.getQueuePosition() != null) {
                            // The localized format string receives the queue name and the position
                            // as its two arguments.
                            message.append(String.format(getResources().getString(R.string.queueRank_position), pos.getQueueName(), pos.getQueuePosition()));
                            message.append("\n");
                            positionMissing = false;
                        }
                    }
                }
                if (positionMissing) {
                    message.append(getResources().getString(R.string.queueRank_no_positions));
                }

                builder.setMessage(message);
                builder.setPositiveButton(getResources().getString(R.string.continue_txt), (dialog, which) ->
                {
                    dialog.dismiss();
                });

                AlertDialog dialog = builder.create();
                if (!((Activity) context).isFinishing()) {
                    dialog.show();
                }
            }
        }, error -> {

            if (isAdded()) {
                hideProgress();

                // QUEUE_RANK selects the queue error cases; types not listed show nothing.
                ErrorType errorType = VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.QUEUE_RANK);

                switch (errorType) {
                    case QUEUE_RANK_ERROR_OCCURED:
                        ViewUtil.showSnackBar(getActivity(), queueRank, getString(R.string.get_unit_place_in_queue_error_code_1043), 2);
                        break;
                    case QUEUE_RANK_NO_STATUS:
                        ViewUtil.showSnackBar(getActivity(), queueRank, getString(R.string.get_unit_place_in_queue_error_code_1041), 2);
                        break;
                    case INVALID_LOGIN:
                        ViewUtil.showSnackBar(getActivity(), queueRank, getString(R.string.error_code_1002), 2);
                        break;
                    case INVALID_RESPONSE:
                        ViewUtil.showSnackBar(getActivity(), queueRank, getString(R.string.invalid_response), 2);
                        break;
                    case NO_NETWORK:
                        ViewUtil.showNoNetworkError(getActivity(), queueRank);
                        break;
                }
            }
        }));
    }

    /**
     * Redraws the break button from currentUnitStatus: green start-break for IN_WORK or EMPTY, red
     * end-break for PAUSED, and a disabled start-break for anything else. It reads resources, so
     * callers run it only while the fragment is added.
     */
    public void refreshBreakButtons() {
        if ("IN_WORK".equals(currentUnitStatus) || "EMPTY".equals(currentUnitStatus)) {
            startBreak.setEnabled(true);
            startBreak.setActivated(true);
            startBreak.setBackgroundResource(R.drawable.button_green);
            startBreak.postInvalidate();
            startBreak.setText(getResources().getString(R.string.start_break));
        } else if ("PAUSED".equals(currentUnitStatus)) {
            startBreak.setBackground(getResources().getDrawable(R.drawable.button_red));
            startBreak.setText(getResources().getString(R.string.end_break));
            startBreak.setEnabled(true);
            startBreak.setActivated(true);
            startBreak.postInvalidate();
        } else {
            startBreak.setText(getResources().getString(R.string.start_break));
            startBreak.setEnabled(false);
            startBreak.setActivated(false);
            startBreak.postInvalidate();
        }
    }

    /**
     * Both progress helpers skip the change when the fragment has no activity or is detached, so
     * late callbacks may call them at any time.
     */
    public void showProgress() {
        if (getActivity() != null && isAdded()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (getActivity() != null && isAdded()) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
