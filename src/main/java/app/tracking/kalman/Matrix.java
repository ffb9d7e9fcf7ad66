/*
 * Supplies the dense matrix arithmetic used by the Kalman filter code: sum, difference, product,
 * transpose, and a Gauss-Jordan inverse that is checked by multiplying back. Each Matrix wraps its
 * double[][] by reference, so the array constructor, getData and setData share storage with the
 * caller. The size constructors fill random values, so zeros, identity, setZero or setIdentity
 * must run before any arithmetic. A size mismatch in add, subtract or multiply returns a zero
 * matrix instead of throwing.
 */
package app.tracking.kalman;

/**
 * Dense double matrix. add, subtract, multiply and transpose build new arrays and leave their
 * operands unchanged.
 */
class Matrix // 행렬
{
    /**
     * Public and writable, but the constructors and setData keep them equal to the array's
     * dimensions.
     */
    public int rows;
    public int columns;

    private double[][] data;

    public static boolean sameDimensions(Matrix _A, Matrix _B) // 사이즈가 같은지 확인 -> columns,rows 값이 같으면 true, 다르면 false 반환
    {
        return (_A.getRows() == _B.getRows()) && (_A.getColumns() == _B.getColumns());
    }

    public static Matrix identity( int _dim) // 단위행렬 return
    {
        // Matrix(dim) fills random values, which setIdentity overwrites entirely.
        Matrix I = new Matrix(_dim);
        I.setIdentity();
        return I;
    }


    public static Matrix zeros(int dim) // 제로행렬
    {
        return zeros(dim, dim);
    }


    public static Matrix zeros(int rows, int columns) // 제로행렬
    {
        Matrix M = new Matrix(rows, columns);
        M.setZero();
        return M;
    }

    public boolean approxEquals(Matrix _A) // 사이즈가 같으면 1행 1열부터 값이 근사적으로 같은지 확인, 사이즈가 다르면 true 반환
    {
        if (_A.rows == this.rows && _A.columns == this.columns)
        {
            for(int i = 0; i < this.rows; i++)
            {
                for(int j = 0; j < this.columns; j++)
                {
                    // The tolerance is absolute and applied per entry. 1.00000005 against 1
                    // differs by 5e-8 and passes, while 1.0000002 fails.
                    if (Math.abs(_A.data[i][j] - (this.data)[i][j]) >= 1e-7) // 1*10^-7
                        return false;
                }
            }
        }
        return true;
    }

    // ------ Getters

    public int getColumns()
    {
        return columns;
    }


    /**
     * Returns the backing array itself, so writes through it change this matrix. inverse relies on
     * this for invMat.
     */
    public double[][] getData()
    {
        return data;
    }


    public int getRows()
    {
        return rows;
    }

    public Matrix inverse()// 행렬의 역행렬 값
    {
        // Works on a copy so the receiver is not modified. Copying rows×rows while looping over
        // columns both assume a square matrix.
        double[][] mat = new double[rows][rows];
        for (int i = 0; i < rows; i++)
            for (int j = 0; j < rows; j++)
                mat[i][j] = data[i][j];

        // Starts as the identity, and every row operation on mat is repeated on invMat. Once mat
        // reaches the identity, invMat holds the inverse.
        double[][] invMat = identity(columns).getData();

        // Worked example for [[0,1],[1,0]]: step 0 adds row 1 to row 0, giving [1,1], and
        // elimination turns row 1 into [0,-1]. Step 1 divides row 1 by -1 and clears row 0,
        // leaving the inverse [[0,1],[1,0]].
        for (int i = 0; i < columns; i++)
        {
            // A zero pivot is replaced by adding the first later row with a nonzero entry in this
            // column. The addition is applied to both arrays to keep them in step.
            if (mat[i][i] == 0)
                for (int j = i; j < columns; j++)
                {
                    // The search starts at row i itself, whose entry is zero, so the first row
                    // that can match is i+1.
                    if (mat[j][i] != 0)
                    {
                        for (int k = 0; k < columns; k++)
                        {   // i열 값이 0이 아닌 j행을 i행에 더해준다.
                            invMat[i][k] = invMat[i][k] + invMat[j][k];
                            mat[i][k] = mat[i][k] + mat[j][k];
                        }
                        break;
                    }
                }
            // i행을 피벗 값 (i, i)로 나눈다.
            double pivot = mat[i][i];
            // Afterwards mat[i][i] is 1. For example, row [2,0] with identity row [1,0] becomes
            // [1,0] and [0.5,0].
            for (int j = 0; j < columns; j++)
            {
                invMat[i][j] = invMat[i][j] / pivot;
                mat[i][j] = mat[i][j] / pivot;
            }

            // Clears column i in the rows both above and below the pivot, so no back-substitution
            // is needed.
            for (int j = 0; j < columns; j++)
            {
                // i가 아닌 행의 값을 0으로 만들어준다.
                if (j != i)
                {
                    // ratio is read before row j changes. The k order does not matter, since row i
                    // is not written in this loop.
                    double ratio = mat[j][i];
                    for (int k = columns - 1; k >= 0; k--)
                    {
                        invMat[j][k] = invMat[j][k] - (invMat[i][k] * ratio);
                        mat[j][k] = mat[j][k] - (mat[i][k] * ratio);
                    }
                }
            }
        }

        // 값 검증 check
        Matrix result = new Matrix(invMat);
        // The result is returned only if this·result passes approxEquals against the identity;
        // otherwise a console warning is printed and null is returned.
        Matrix I = identity(this.rows);
        // The check multiplies the original receiver, which the copy above left unchanged.
        if (this.multiply(result).approxEquals(I))
            return result;
        System.out.println("경고! 역행렬이 존재하지 않는 행렬일 수 있습니다.");
        return null;
    }

    //두 행렬간 뺄셈 (_B - this)
    public Matrix subtract(Matrix _B)
    {
        // The result is shaped like _B, so a size mismatch returns zeros in _B's shape rather than
        // failing.
        double[][] _C = Matrix.zeros(_B.rows, _B.columns).getData();
        if (!Matrix.sameDimensions(_B, this))
        {
            return new Matrix(_C);
        }
        else
        {
            for (int y = 0; y < _B.getRows(); y++)
            {
                for (int x = 0; x < _B.getColumns(); x++)
                {
                    // The operand order is _B minus this: this [1,2] and _B [5,5] give [4,3].
                    _C[y][x] = _B.data[y][x] - this.data[y][x];
                }
            }
            return new Matrix(_C);
        }
    }

    //두 행렬간 곱셈
    public Matrix multiply(Matrix _B)
    {
        // The inner sizes must agree, so a 2×3 times a 3×1 gives a 2×1. Otherwise a 1×1 zero
        // matrix comes back.
        if (this.columns != _B.rows) {
            System.out.println("계산할 수 없습니다.");
            return Matrix.zeros(1);
        }
        else {
            // Built with zeros because the size constructor fills random values, which would
            // corrupt the running sums.
            double[][] _C = Matrix.zeros(this.rows, _B.columns).getData();
            double[][] dataA = this.getData();
            double[][] dataB = _B.getData();

            for (int i = 0; i < this.rows; i++)
            {
                for (int j = 0; j < _B.columns; j++)
                {
                    for (int k = 0; k < this.columns; k++)
                    {
                        _C[i][j] = _C[i][j] + (dataA[i][k] * dataB[k][j]);
                    }
                }
            }
            return new Matrix(_C);
        }
    }

    //두 행렬간 덧셈
    public Matrix add(Matrix _B)
    {
        double[][] _C = Matrix.zeros(_B.rows, _B.columns).getData();
        // Follows the same mismatch rule as subtract. Addition is symmetric, so the operand order
        // does not change the result.
        if (!Matrix.sameDimensions(_B, this))
        {
            return new Matrix(_C);
        }
        else
        {
            for (int y = 0; y < _B.getRows(); y++) {
                for (int x = 0; x < _B.getColumns(); x++) {
                    _C[y][x] = _B.data[y][x] + this.data[y][x];
                }
            }
        }
        return new Matrix(_C);
    }

    /**
     * Rows and columns are taken from the array, so it must have at least one row. The array is
     * kept by reference.
     */
    public void setData(double[][] _data)
    {
        this.rows = _data.length;
        this.columns = _data[0].length;
        this.data = _data;
    }
    //단위행렬화
    public void setIdentity()
    {
        this.setZero();
        // Writes data[i][i] for every row, so it needs at least as many columns as rows.
        for (int i = 0; i < rows; i++)
            data[i][i] = 1;
    }

    //제로행렬화
    public void setZero()
    {
        for (int y = 0; y < this.rows; y++)
            for (int x = 0; x < this.columns; x++)
                data[y][x] = 0;
    }
    // 전치행렬
    public Matrix transpose()
    {
        // The constructor fills random entries, which setData then replaces with the transposed
        // array.
        Matrix result = new Matrix(this.columns, this.rows);
        // For a 2×3 receiver tAry is 3×2, and the entry at (y,x) moves to (x,y).
        double[][] tAry = new double[this.columns][this.rows];

        for(int y = 0; y < this.rows; y++)
            for(int x = 0; x < this.columns; x++)
                tAry[x][y] = this.data[y][x];
        result.setData(tAry);
        return result;
    }

    @Override
    public String toString()
    {
        String result = "";
        for(int y = 0; y < this.rows; y++) {
            for(int x = 0; x < this.columns; x++) {
                // -0 compares equal to both 0.0 and -0.0, so negative zero is rewritten in place
                // and prints as 0.0. This means toString mutates data.
                if(this.data[y][x] == -0)
                    this.data[y][x] = 0;
                // Entries in a row are joined by a comma and two spaces.
                result = result + Double.toString(this.data[y][x]);
                if (x != columns - 1)
                    result = result + ",  ";
            }
            // Uses the platform line separator, so every row ends with one, the last row included.
            result = result + System.getProperty("line.separator");
        }
        return result;
    }

    /**
     * Entries start as random integers from 0 to 9, not zero. zeros, identity and
     * KalmanFilter.update reset them with setZero or setIdentity before use.
     */
    public Matrix(int rows, int columns)
    {
        this.rows = rows;
        this.columns = columns;
        this.data = new double[rows][columns];

        for (int y = 0; y < rows; y++)
            for (int x = 0; x < columns; x++)
                this.data[y][x] = (int) (Math.random() * 10 *Math.pow(-1,(int) Math.random() * 10));
    }


    /**
     * Square form of the random-filling constructor. identity builds on it and then resets every
     * entry.
     */
    public Matrix(int size)
    {
        this.rows = size;
        this.columns = size;
        this.data = new double[size][size];

        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++)
                this.data[y][x] = (int) (Math.random() * 10*Math.pow(-1,(int) Math.random() * 10));
    }

    /**
     * Wraps the array without copying and requires at least one row.
     */
    public Matrix(double[][] _dbl)
    {
        this.data = _dbl;
        this.rows = _dbl.length;
        this.columns = _dbl[0].length;
    }
}
