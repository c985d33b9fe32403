package com.dalribex.bjyx.model;

import java.io.Serializable;

public class AddressTakeCar implements Serializable {
}
