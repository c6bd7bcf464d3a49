package com.alleto.plateformwoker.Bean;

/**
 * Option lists of the training form; same shape as the job form's (the categories come under
 * "hunyin").
 */
public class TrainedBean extends WorkApplyBean {
}
