/*
 * Binds a transport order to its card: status header, configured main fields, detail blocks, and
 * buttons to accept, reject, start or pick up, finish, group, return and delete. bindViewHolder
 * sets the state colours and calls the overridable setupStatusActions. It then fills the main
 * fields, builds the blocks and last calls updatedGrouped. updatedGrouped reads group membership
 * from the default Realm and adjusts the buttons that setupStatusActions labelled, so this order
 * of calls matters. Every user action goes to the host's ClickListener, and after group changes
 * the card refreshes its own grouped state.
 */
package com.quanoria.alystra.cr.viewControllers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.util.Linkify;
import android.view.View;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.controllers.OrderController;
import com.quanoria.alystra.cr.models.OrderPort;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.TransportOrderGroupPersistent;
import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.models.configuration.OrderMainBlockLayout;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.views.fragments.MapCapturer;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TransportOrderOperativeViewController extends TransportOrderBaseViewController {

    /**
     * Private, so the group subclass keeps its own reference.
     */
    private final ClickListener clickListener;

    public TransportOrderOperativeViewController(ClickListener clickListener, Context context, MobileAppConfiguration mobileAppConfiguration, User user, MapCapturer mapCapturer) {
        super(clickListener, context, mobileAppConfiguration, user, mapCapturer);
        this.clickListener = clickListener;
    }

    @Override
    public void bindViewHolder(final TransportOrder transportOrder) {

        super.bindViewHolder(transportOrder);

        // If none of the four state checks matches, this method leaves the status text and header
        // background as they are.
        if (transportOrder.isNewTransportOrder()) {
            holder.valStatus.setText(R.string.new_short);
            holder.headerColorLayout.setBackgroundResource(R.drawable.order_header_new);
        } else if (transportOrder.isFinishedTransportOrder()) {
            holder.valStatus.setText(R.string.finished_short);
            holder.headerColorLayout.setBackgroundResource(R.drawable.order_header_finished);
        } else if (transportOrder.isAgreedTransportOrder()) {
            holder.valStatus.setText(R.string.agreed_short);
            holder.headerColorLayout.setBackgroundResource(R.drawable.order_header_agreed);
        } else if (transportOrder.isStartedTransportOrder()) {
            holder.valStatus.setText(R.string.started_short);
            holder.headerColorLayout.setBackgroundResource(R.drawable.order_header_started);
        }


        // This must run before updatedGrouped, which reads the start and finish buttons'
        // visibility and text set here. Subclasses override it to change the buttons.
        setupStatusActions(transportOrder);

        // Each configured main field has a title view, a value view, an attribute key and an
        // optional alternative label.
        for (OrderMainBlockLayout orderMainBlockLayout : orderMainBlockLayouts) {

            // A non-empty alternative label replaces the order's own title for the attribute. A
            // null or empty label falls back to that title.
            orderMainBlockLayout.getTitle().setText((orderMainBlockLayout.getAltLabel() != null && orderMainBlockLayout.getAltLabel().length() > 0) ? orderMainBlockLayout.getAltLabel() : transportOrder.getFieldTitle(context, orderMainBlockLayout.getAttribute()));
            orderMainBlockLayout.getValue().setText(transportOrder.getFieldValue(context, orderMainBlockLayout.getAttribute()));
            if ("TO-carrierInstruction".equalsIgnoreCase(orderMainBlockLayout.getAttribute()) || "TO-FirstPortAdditionalAddressInfo".equalsIgnoreCase(orderMainBlockLayout.getAttribute()) || "TO-LastPortAdditionalAddressInfo".equalsIgnoreCase(orderMainBlockLayout.getAttribute())) {
                // For carrier instructions and the first and last port's additional address info,
                // text that matches the phone-number regex from resources becomes a tel: link.
                Linkify.addLinks(orderMainBlockLayout.getValue(), Pattern.compile(context.getString(R.string.phone_number_regex)), "tel:");
            } else if ("TO-firstPort-party".equalsIgnoreCase(orderMainBlockLayout.getAttribute()) || "TO-lastPort-party".equalsIgnoreCase(orderMainBlockLayout.getAttribute())) {
                // First-port party takes the first port and last-port party the last one, so the
                // ports list must not be empty here. With a single port, both take the same port.
                OrderPort orderPort = ("TO-firstPort-party".equalsIgnoreCase(orderMainBlockLayout.getAttribute())) ? transportOrder.getPorts().get(0) : transportOrder.getPorts().get(transportOrder.getPorts().size() - 1);
                // Only ports whose geocoding type is GEOCODED, ignoring case, become map links.
                if ("GEOCODED".equalsIgnoreCase(orderPort.getTypeOfGeoCoding())) {
                    final OrderPort clickedPort = orderPort;
                    orderMainBlockLayout.getValue().setOnClickListener(v -> {
                        // The port's X and Y are sent as the directions destination. The URL is
                        // opened by whatever app handles ACTION_VIEW for it.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + clickedPort.getX() + "," + clickedPort.getY()));
                        context.startActivity(intent);
                    });
                    // Blue underlined text marks the value as clickable.
                    orderMainBlockLayout.getValue().setTextColor(Color.BLUE);
                    orderMainBlockLayout.getValue().setPaintFlags(orderMainBlockLayout.getValue().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
            }
        }

        setupBlocks(transportOrder);
        setupBlockOrder(transportOrder);

        // Passes true here, where the history card passes false.
        showOrHideDetails(transportOrder.getTransportOrderIdentifier().getTransportOrderOid(), true);

        updatedGrouped(transportOrder);
    }

    /**
     * An order counts as grouped only when exactly one TransportOrderGroupPersistent row has its
     * oid. Zero rows, and also two or more, count as not grouped. A grouped order shows the
     * grouped label, has its pickup and delivery buttons greyed and disabled, and loses the
     * add-location control.
     */
    private void updatedGrouped(TransportOrder transportOrder) {

        // A default Realm is opened just for the count and closed before any view is touched.
        Realm realm = Realm.getDefaultInstance();
        long howMany = realm.where(TransportOrderGroupPersistent.class).equalTo("transportOrderOid", transportOrder.getTransportOrderIdentifier().getTransportOrderOid()).count();
        boolean  grouped= howMany == 1;
        realm.close();

        holder.orderCard_tv_grouped.setVisibility(grouped == true ? View.VISIBLE : View.GONE);

        // Only a visible button that carries the pickup text is changed. Outside DISTRIBUTION the
        // button reads start and is left alone.
        if (holder.orderCard_tv_start.getVisibility() == View.VISIBLE) {
            if (context.getResources().getString(R.string.order_pickup).equals(holder.orderCard_tv_start.getText().toString())) {
                // Both branches set background and enabled state, because this method also runs
                // after removal from a group and must turn the button green and enabled again.
                holder.orderCard_tv_start.setBackgroundResource(grouped == true ? R.drawable.order_action_button_bg_disabled : R.drawable.order_action_button_bg_green);
                holder.orderCard_tv_start.setEnabled(!grouped);
            }
        }

        if (holder.orderCard_tv_finish.getVisibility() == View.VISIBLE) {
            if (context.getResources().getString(R.string.order_delivery).equals(holder.orderCard_tv_finish.getText().toString())) {
                holder.orderCard_tv_finish.setBackgroundResource(grouped == true ? R.drawable.order_action_button_bg_disabled : R.drawable.order_action_button_bg_black);
                holder.orderCard_tv_finish.setEnabled(!grouped);
            }
        }

        // Example: a MULTISTOP order outside any group shows add-location. The same order once
        // grouped, or any SEQUENCE order, hides it.
        holder.locationsAdd.setVisibility((grouped || "SEQUENCE".equalsIgnoreCase(transportOrder.getOrder().getTransportLegScheme())) ? View.GONE : View.VISIBLE);
    }

    // Setup button actions
    protected void setupStatusActions(TransportOrder transportOrder) {

        // Accept and reject show the progress bar at once. On the next bind it shows only for a
        // new order that is still loading.
        holder.orderCard_tv_accept.setOnClickListener(v -> {
            holder.progressBar.setVisibility(View.VISIBLE);
            clickListener.actionAcceptOrder(transportOrder);
        });

        holder.orderCard_tv_reject.setOnClickListener(v -> {
            holder.progressBar.setVisibility(View.VISIBLE);
            clickListener.actionRejectOrder(transportOrder);
        });

        // Under DISTRIBUTION this button reads pickup and calls actionPickupOrder. Other workflows
        // call actionStartOrder.
        holder.orderCard_tv_start.setOnClickListener(v -> {
            this.holder.progressBar.setVisibility(View.VISIBLE);
            if ("DISTRIBUTION".equals(transportOrder.getOrder().getTransportWorkflow())) {
                clickListener.actionPickupOrder(transportOrder);
            } else {
                clickListener.actionStartOrder(transportOrder);
            }
        });

        // Finish does not show the progress bar, unlike the other status actions.
        holder.orderCard_tv_finish.setOnClickListener(v -> clickListener.actionFinishOrder(transportOrder));

        // The menu is rebuilt on each tap, so group membership is read from Realm at tap time, not
        // at bind time.
        holder.orderCard_iv_more.setOnClickListener(v -> {
            final CharSequence itemAddToGroup = context.getResources().getText(R.string.add_order_to_group);
            final CharSequence itemRemoveFromGroup = context.getResources().getText(R.string.remove_order_from_group);
            final CharSequence itemReturn = context.getResources().getText(R.string.return_order);
            final CharSequence itemDelete = context.getResources().getText(R.string.delete_order);

            Realm realm = Realm.getDefaultInstance();
            long howMany = realm.where(TransportOrderGroupPersistent.class).equalTo("transportOrderOid", transportOrder.getTransportOrderIdentifier().getTransportOrderOid()).count();
            boolean grouped = howMany == 1;
            realm.close();

            // Items are added in a fixed order: the group option, then return, then delete. If
            // none apply, the list is empty and the dialog still opens.
            final List<CharSequence> items = new ArrayList<>();

            // Group / Ungroup option if this order is enabled for grouping
            if (grouped == true) {
                // Ungroup option
                items.add(itemRemoveFromGroup);
            } else if ("DISTRIBUTION".equals(transportOrder.getOrder().getTransportWorkflow()) && (transportOrder.isStartedTransportOrder() || transportOrder.isAgreedTransportOrder())) {
                // Group option. Only Accepted or Started transport orders qualifies for grouping
                items.add(itemAddToGroup);
            }

            // Return, and possibly delete, are offered only for MULTISTOP leg schemes, ignoring
            // case.
            if (transportOrder.getOrder().getTransportLegScheme().equalsIgnoreCase("MULTISTOP")) {
                items.add(itemReturn);

                // Delete option for orders registered by this user's web account
                if (("WEB-" + user.getUserName()).equalsIgnoreCase(transportOrder.getOrder().getRegisteredBy())) {
                    // Example: a user named driver1 may delete orders registered by WEB-driver1,
                    // in any case.
                    items.add(itemDelete);
                }
            }

            final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            final CharSequence[] itemsArray = items.toArray(new CharSequence[]{});
            // Which options are present varies, so the tapped index is mapped back by comparing
            // its text with the four captured labels.
            dialog.setItems(itemsArray, (dialog1, item) -> {
                if (items.get(item).equals(itemAddToGroup)) {
                    addOrderToGroup(transportOrder);
                } else if (items.get(item).equals(itemRemoveFromGroup)) {
                    clickListener.actionRemoveOrderFromGroup(transportOrder.getTransportOrderIdentifier().getTransportOrderOid());
                    // The grouped label and buttons refresh right after the listener call, without
                    // waiting for any result.
                    updatedGrouped(transportOrder);
                } else if (items.get(item).equals(itemReturn)) {
                    clickListener.actionReturnOrder(transportOrder);
                } else if (items.get(item).equals(itemDelete)) {
                    clickListener.actionDeleteOrder(transportOrder);
                }
            });
            dialog.create().show();
        });

        // Setup button visibility
        holder.progressBar.setVisibility(transportOrder.isNewTransportOrder() && transportOrder.isLoading() ? View.VISIBLE : View.GONE);

        holder.orderCard_ll_newActionLayout.setVisibility(transportOrder.isNewTransportOrder() ? View.VISIBLE : View.GONE);
        // The accepted layout covers every order that is neither new nor finished, such as agreed
        // and started orders.
        holder.orderCard_ll_acceptedActionLayout.setVisibility(!transportOrder.isNewTransportOrder() && !transportOrder.isFinishedTransportOrder() ? View.VISIBLE : View.GONE);

        // Start shows for agreed orders. Under DISTRIBUTION it also shows for started orders,
        // where it acts as pickup.
        holder.orderCard_tv_start.setVisibility(transportOrder.isAgreedTransportOrder() || (transportOrder.isStartedTransportOrder() && "DISTRIBUTION".equals(transportOrder.getOrder().getTransportWorkflow())) ? View.VISIBLE : View.GONE);
        holder.orderCard_tv_start.setText(context.getResources().getString("DISTRIBUTION".equals(transportOrder.getOrder().getTransportWorkflow()) ? R.string.order_pickup : R.string.order_start));

        // && binds before ||, so every agreed order shows finish. A started order shows it only
        // under ASSIGNMENT, NOT_DEFINED, DISTRIBUTION or ASSETRENTAL.
        holder.orderCard_tv_finish.setVisibility((("ASSIGNMENT".equals(transportOrder.getOrder().getTransportWorkflow()) || "NOT_DEFINED".equals(transportOrder.getOrder().getTransportWorkflow()) || "DISTRIBUTION".equals(transportOrder.getOrder().getTransportWorkflow()) || "ASSETRENTAL".equals(transportOrder.getOrder().getTransportWorkflow())) && transportOrder.isStartedTransportOrder()) || transportOrder.isAgreedTransportOrder() ? View.VISIBLE : View.GONE);
        holder.orderCard_tv_finish.setText(context.getResources().getString("DISTRIBUTION".equals(transportOrder.getOrder().getTransportWorkflow()) ? R.string.order_delivery : R.string.order_finish));

        // The more icon shows only when all of these hold: the order is not finished, the user may
        // change orders, and the leg scheme is MULTISTOP or SEQUENCE under DISTRIBUTION. For
        // ASSIGNMENT, NOT_DEFINED and DISTRIBUTION workflows the order must also be agreed or
        // started. Example: SEQUENCE, DISTRIBUTION, started, change allowed gives VISIBLE, while
        // SEQUENCE under ASSIGNMENT gives GONE.
        holder.orderCard_iv_more.setVisibility(transportOrder.isFinishedTransportOrder() || (("ASSIGNMENT".equals(transportOrder.getOrder().getTransportWorkflow()) || "NOT_DEFINED".equals(transportOrder.getOrder().getTransportWorkflow()) || "DISTRIBUTION".equals(transportOrder.getOrder().getTransportWorkflow())) && !(transportOrder.isAgreedTransportOrder() || transportOrder.isStartedTransportOrder())) || (!"MULTISTOP".equalsIgnoreCase(transportOrder.getOrder().getTransportLegScheme()) && (!"SEQUENCE".equalsIgnoreCase(transportOrder.getOrder().getTransportLegScheme()) || !"DISTRIBUTION".equalsIgnoreCase(transportOrder.getOrder().getTransportWorkflow()))) || !user.getAllowedOrderChange() ? View.GONE : View.VISIBLE);

    }

    /**
     * An order with more than one pickup or more than one delivery port is refused with a warning.
     * Otherwise the user must confirm when no grouped order shares its start date or its customer.
     * With an empty group, or with both matched, the order is added at once and the card
     * refreshes.
     */
    private void addOrderToGroup(final TransportOrder transportOrder) {

        boolean multiPickup = false;
        boolean multiDelivery = false;
        // These two flags mean a warning is needed. They start true and are cleared by a match.
        // They only count when neither multi flag is set, since that branch is tested first.
        boolean startDate = true;
        boolean customer = true;

        // Get number of pickups and deliveries

        int noOfPickup = 0;
        int noOfDelivery = 0;

        // Ports with any other work type count toward neither total. Example: PICKUP, PICKUP,
        // DELIVER gives 2 and 1, so only multiPickup is set.
        for (final OrderPort orderPort : transportOrder.getPorts()) {
            if ("PICKUP_WORK_TYPE".equals(orderPort.getWorkType())) {
                noOfPickup++;
            } else if ("DELIVER_WORK_TYPE".equals(orderPort.getWorkType())) {
                noOfDelivery++;
            }
        }

        multiPickup = noOfPickup > 1;
        multiDelivery = noOfDelivery > 1;

        if (!multiPickup && !multiDelivery) {

            final OrderController orderController = new OrderController();
            final ArrayList<TransportOrder> groupedOrders = orderController.getGroupedTransportOrders();
            // An empty group has nothing to compare with, so both warnings are cleared and the
            // order joins without a dialog.
            if (groupedOrders.size() == 0) {
                startDate = false;
                customer = false;
            } else {

                for (TransportOrder to : groupedOrders) {

                    if (to != null) {
                        // Start times are compared as the strings Utils formats from them, so two
                        // timestamps match when they format to the same text.
                        final String plannedStartTimeForGroupedDB = Utils.getDateStringFromLongTimestamp(to.getPlannedStartTime());
                        final String plannedStartTimeForGroupingTO = Utils.getDateStringFromLongTimestamp(transportOrder.getPlannedStartTime());

                        // Start date
                        if (plannedStartTimeForGroupedDB.equalsIgnoreCase(plannedStartTimeForGroupingTO)) {
                            startDate = false;
                        }

                        // Customer
                        if (to.getOrder().getCustomerId().getOid() == transportOrder.getOrder().getCustomerId().getOid()) {
                            customer = false;
                        }

                    }

                }

            }

        }

        if (multiPickup || multiDelivery) {

            final StringBuilder builder = new StringBuilder();
            if (multiPickup) {
                builder.append(context.getResources().getString(R.string.groupWarningMultiPickup));
            }
            if (multiDelivery) {
                if (multiPickup) {
                    // A blank line separates the two warnings when both apply.
                    builder.append("\n\n");
                }
                builder.append(context.getResources().getString(R.string.groupWarningMultiDelivery));
            }

            final androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
            alertDialogBuilder.setTitle(R.string.groupWarningNotAllowed);
            alertDialogBuilder.setMessage(builder.toString());
            // The only button is OK, so this dialog never adds the order.
            alertDialogBuilder.setNeutralButton(context.getResources().getString(R.string.ok), (dialog, id) -> dialog.dismiss());
            alertDialogBuilder.create().show();

        } else if (startDate || customer) {

            final StringBuilder builder = new StringBuilder();
            if (startDate) {
                builder.append(context.getResources().getString(R.string.groupWarningStartDate));
            }
            if (customer) {
                if (startDate) {
                    builder.append("\n\n");
                }
                builder.append(context.getResources().getString(R.string.groupWarningCustomer));
                // The closing question is added only with the customer warning. A start-date-only
                // warning shows no question, although the yes and no buttons remain.
                builder.append("\n\n");
                builder.append(context.getResources().getString(R.string.groupWarningQuestion));
            }

            final androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
            alertDialogBuilder.setTitle(R.string.groupWarningHeader);
            alertDialogBuilder.setMessage(builder.toString());
            // Yes adds the order and refreshes the grouped state. No only closes the dialog.
            alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.yes), (dialog, id) -> {
                dialog.dismiss();
                clickListener.actionAddOrderToGroup(transportOrder.getTransportOrderIdentifier().getTransportOrderOid());
                updatedGrouped(transportOrder);
            });
            alertDialogBuilder.setNegativeButton(context.getResources().getString(R.string.no), (dialog, id) -> dialog.dismiss());
            alertDialogBuilder.create().show();

        } else {
            clickListener.actionAddOrderToGroup(transportOrder.getTransportOrderIdentifier().getTransportOrderOid());
            updatedGrouped(transportOrder);
        }

    }

    /**
     * The host implements these callbacks for card actions. Status actions receive the whole
     * order, while group changes receive only its transportOrderOid.
     */
    public interface ClickListener extends TransportOrderBaseViewController.ClickListener {

        void actionAcceptOrder(TransportOrder transportOrder);

        void actionRejectOrder(TransportOrder transportOrder);

        void actionStartOrder(TransportOrder transportOrder);

        void actionPickupOrder(TransportOrder transportOrder);

        void actionFinishOrder(TransportOrder transportOrder);

        void actionAddOrderToGroup(long transportOrderOid);

        void actionRemoveOrderFromGroup(long transportOrderOid);

        void actionReturnOrder(TransportOrder transportOrder);

        void actionDeleteOrder(TransportOrder transportOrder);
    }

}
