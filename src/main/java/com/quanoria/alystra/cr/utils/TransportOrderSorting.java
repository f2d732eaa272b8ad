/*
 * Sorts transport order lists in place by start time, status, consignment id, order number, or
 * first or last location, each through an inner Comparator class. The status and consignment sorts
 * chain several Collections.sort calls. Because that sort is stable, the last comparator applied
 * sets the primary order, and earlier ones survive only among items it treats as equal. The status
 * comparators return 0 unless exactly one of the two orders has the flag, which keeps this
 * chaining intact.
 */
package com.quanoria.alystra.cr.utils;

import com.quanoria.alystra.cr.models.TransportOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TransportOrderSorting {

    /**
     * Earliest planned start first; equal times keep their current relative order.
     */
    public void sortOrdersByTime(ArrayList<TransportOrder> orders) {
        Collections.sort(orders, new OrderByStartTime());
    }

    public void sortOrdersByEvents(ArrayList<TransportOrder> orders) {

        // Lowest priority runs first, so the result is new orders first, then agreed, started and
        // finished, each group keeping the order the earlier passes gave. An order that is both
        // new and finished sorts with the new ones.
        Collections.sort(orders, new OrderByFinished());
        Collections.sort(orders, new OrderByStarted());
        Collections.sort(orders, new OrderByAgreed());
        Collections.sort(orders, new OrderByNew());
    }

    public void sortConsignmentId(ArrayList<TransportOrder> orders) {
        // The numeric sort runs last and is the primary key; the consignment id only breaks ties
        // between equal numbers.
        Collections.sort(orders, new OrderByConsignmentId());
        Collections.sort(orders, new OrderByConsignmentIdNumber());
    }

    public void sortByTransportOrderNumber(ArrayList<TransportOrder> orders) {
        Collections.sort(orders, new OrderByTransportOrderNumber());
    }

    public void sortByFirstLocation(ArrayList<TransportOrder> orders) {
        Collections.sort(orders, new OrderByFirstLocation());
    }

    public void sortByLastLocation(ArrayList<TransportOrder> orders) {
        Collections.sort(orders, new OrderByLastLocation());
    }


    public void sorOrdersByNew(ArrayList<TransportOrder> orders) {
        Collections.sort(orders, new OrderByNew());
    }

    /**
     * OrderByAccepted reads the agreed flag, so this gives the same order as sorting by agreed.
     */
    public void sortOrdersByAccepted(ArrayList<TransportOrder> orders) {

        Collections.sort(orders, new OrderByAccepted());
    }

    public void sortOrdersByStarted(ArrayList<TransportOrder> orders) {
        Collections.sort(orders, new OrderByStarted());
    }

    public void sortOrdersByDelivered(ArrayList<TransportOrder> orders) {
        Collections.sort(orders, new OrderByFinished());
    }

    public void sortOrdersByOther(ArrayList<TransportOrder> orders) {
        Collections.sort(orders, new OrderByStartTime());
    }

    public class OrderByStartTime implements Comparator<TransportOrder> {
        @Override
        public int compare(TransportOrder trsportOrder1, TransportOrder trsportOrder2) {
            return trsportOrder1.getPlannedStartTimeMilliSec() < trsportOrder2.getPlannedStartTimeMilliSec() ? -1 : trsportOrder1.getPlannedStartTimeMilliSec() == trsportOrder2.getPlannedStartTimeMilliSec() ? 0 : 1;
        }
    }

    /**
     * Orders with the flag come first; when both or neither have it the result is 0, so a stable
     * sort leaves them where they were.
     */
    public class OrderByFinished implements Comparator<TransportOrder> {
        @Override
        public int compare(TransportOrder trsportOrder1, TransportOrder trsportOrder2) {
            return (trsportOrder1.isFinishedTransportOrder() ^ trsportOrder2.isFinishedTransportOrder()) ? ((trsportOrder1.isFinishedTransportOrder() ? -1 : 1)) : 0;
        }
    }

    public class OrderByStarted implements Comparator<TransportOrder> {
        @Override
        public int compare(TransportOrder trsportOrder1, TransportOrder trsportOrder2) {
            return (trsportOrder1.isStartedTransportOrder() ^ trsportOrder2.isStartedTransportOrder()) ? ((trsportOrder1.isStartedTransportOrder() ? -1 : 1)) : 0;
        }
    }

    public class OrderByAgreed implements Comparator<TransportOrder> {
        @Override
        public int compare(TransportOrder trsportOrder1, TransportOrder trsportOrder2) {
            return (trsportOrder1.isAgreedTransportOrder() ^ trsportOrder2.isAgreedTransportOrder()) ? ((trsportOrder1.isAgreedTransportOrder() ? -1 : 1)) : 0;
        }
    }

    /**
     * Reads the agreed flag, so it orders exactly as OrderByAgreed does.
     */
    public class OrderByAccepted implements Comparator<TransportOrder> {
        @Override
        public int compare(TransportOrder trsportOrder1, TransportOrder trsportOrder2) {
            return (trsportOrder1.isAgreedTransportOrder() ^ trsportOrder2.isAgreedTransportOrder()) ? ((trsportOrder1.isAgreedTransportOrder() ? -1 : 1)) : 0;
        }
    }

    public class OrderByNew implements Comparator<TransportOrder> {
        @Override
        public int compare(TransportOrder trsportOrder1, TransportOrder trsportOrder2) {
            return (trsportOrder1.isNewTransportOrder() ^ trsportOrder2.isNewTransportOrder()) ? ((trsportOrder1.isNewTransportOrder() ? -1 : 1)) : 0;
        }
    }

    /**
     * Null consignment ids sort before all non-null ones and compare equal to each other; non-null
     * ids use their own compareTo.
     */
    public class OrderByConsignmentId implements Comparator<TransportOrder> {
        @Override
        public int compare(TransportOrder trsportOrder1, TransportOrder trsportOrder2) {
            if (trsportOrder1.getOrder().getConsignmentId() == null)
                return trsportOrder2.getOrder().getConsignmentId() == null ? 0 : -1;
            if (trsportOrder2.getOrder().getConsignmentId() == null)
                return 1;

            if (trsportOrder1.getOrder().getConsignmentId().equals(trsportOrder2.getOrder().getConsignmentId())) {
                return 0;
            }
            return trsportOrder1.getOrder().getConsignmentId().compareTo(trsportOrder2.getOrder().getConsignmentId());
        }
    }

    /**
     * Ascending on the consignment id number, the key that sortConsignmentId applies last.
     */
    public class OrderByConsignmentIdNumber implements Comparator<TransportOrder> {
        @Override
        public int compare(TransportOrder trsportOrder1, TransportOrder trsportOrder2) {
            return trsportOrder1.getConsignmentIdNumber() < trsportOrder2.getConsignmentIdNumber() ? -1 : trsportOrder1.getConsignmentIdNumber() == trsportOrder2.getConsignmentIdNumber() ? 0 : 1;
        }
    }

    public class OrderByTransportOrderNumber implements Comparator<TransportOrder> {
        @Override
        public int compare(TransportOrder trsportOrder1, TransportOrder trsportOrder2) {
            long to1 = trsportOrder1.getTransportOrderIdentifier().getTransportOrderNumber();
            long to2 = trsportOrder2.getTransportOrderIdentifier().getTransportOrderNumber();
            return to1 < to2 ? -1 : to1 == to2 ? 0 : 1;
        }
    }

    /**
     * Orders by first port party ignoring case, with null or empty values after all named ones;
     * ties, including two blanks, fall back to ascending transport order number. For example,
     * 'beta' #7, 'BETA' #3, 'alpha' #9 and blank #1 sort as #9, #3, #7, #1.
     */
    public class OrderByFirstLocation implements Comparator<TransportOrder> {
        @Override
        public int compare(TransportOrder trsportOrder1, TransportOrder trsportOrder2) {
            if ((trsportOrder1.getTOFirstPortParty() == null || trsportOrder1.getTOFirstPortParty().length() == 0) && (trsportOrder2.getTOFirstPortParty() == null || trsportOrder2.getTOFirstPortParty().length() == 0)) {
                long to1 = trsportOrder1.getTransportOrderIdentifier().getTransportOrderNumber();
                long to2 = trsportOrder2.getTransportOrderIdentifier().getTransportOrderNumber();
                return to1 < to2 ? -1 : to1 == to2 ? 0 : 1;
            }
            // Reached only when at least one value is non-blank. equalsIgnoreCase returns false
            // for a null argument, so a null right-hand value falls through to the blank checks
            // below.
            if(trsportOrder1.getTOFirstPortParty() != null && trsportOrder1.getTOFirstPortParty().equalsIgnoreCase(trsportOrder2.getTOFirstPortParty()))
            {
                long to1 = trsportOrder1.getTransportOrderIdentifier().getTransportOrderNumber();
                long to2 = trsportOrder2.getTransportOrderIdentifier().getTransportOrderNumber();
                return to1 < to2 ? -1 : to1 == to2 ? 0 : 1;
            }
            // Blank or null on the left sorts after the other order, and on the right before it.
            if (trsportOrder1.getTOFirstPortParty() == null || trsportOrder1.getTOFirstPortParty().length() == 0) {
                return 1;
            } else if (trsportOrder2.getTOFirstPortParty() == null || trsportOrder2.getTOFirstPortParty().length() == 0) {
                return -1;
            } else {
                // This comparison ignores case, matching the tie check above.
                return trsportOrder1.getTOFirstPortParty().compareToIgnoreCase(trsportOrder2.getTOFirstPortParty());
            }
        }
    }

    /**
     * Applies the OrderByFirstLocation rules to the last port party: blanks last, ties by
     * transport order number.
     */
    public class OrderByLastLocation implements Comparator<TransportOrder> {
        @Override
        public int compare(TransportOrder trsportOrder1, TransportOrder trsportOrder2) {
            if ((trsportOrder1.getTOLastPortParty() == null || trsportOrder1.getTOLastPortParty().length() == 0) && (trsportOrder2.getTOLastPortParty() == null || trsportOrder2.getTOLastPortParty().length() == 0)) {
                long to1 = trsportOrder1.getTransportOrderIdentifier().getTransportOrderNumber();
                long to2 = trsportOrder2.getTransportOrderIdentifier().getTransportOrderNumber();
                return to1 < to2 ? -1 : to1 == to2 ? 0 : 1;
            }
            if(trsportOrder1.getTOLastPortParty() != null && trsportOrder1.getTOLastPortParty().equalsIgnoreCase(trsportOrder2.getTOLastPortParty()))
            {
                long to1 = trsportOrder1.getTransportOrderIdentifier().getTransportOrderNumber();
                long to2 = trsportOrder2.getTransportOrderIdentifier().getTransportOrderNumber();
                return to1 < to2 ? -1 : to1 == to2 ? 0 : 1;
            }
            if (trsportOrder1.getTOLastPortParty() == null || trsportOrder1.getTOLastPortParty().length() == 0) {
                return 1;
            } else if (trsportOrder2.getTOLastPortParty() == null || trsportOrder2.getTOLastPortParty().length() == 0) {
                return -1;
            } else {
                return trsportOrder1.getTOLastPortParty().compareToIgnoreCase(trsportOrder2.getTOLastPortParty());
            }
        }
    }
}
